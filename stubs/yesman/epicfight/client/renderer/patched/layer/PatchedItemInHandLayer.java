// Stand-in for Epic Fight's patched held-item layer; rendering is not rebuilt.
package yesman.epicfight.client.renderer.patched.layer;

public class PatchedItemInHandLayer<E> {
}
