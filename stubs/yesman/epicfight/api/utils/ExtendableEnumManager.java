// Stand-in for Epic Fight's ExtendableEnumManager: gives the constants of several enums one shared numbering.
package yesman.epicfight.api.utils;

import java.util.ArrayList;
import java.util.List;

public class ExtendableEnumManager<E> {
    private final List<E> values = new ArrayList<>();

    public synchronized int assign(E value) {
        values.add(value);
        return values.size() - 1;
    }
}
