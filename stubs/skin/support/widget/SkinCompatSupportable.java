/*
 * Stand-in for skin-support (ximsfei; not served by any registry): a view that applies the current skin to itself.
 */
package skin.support.widget;

public interface SkinCompatSupportable {
    void applySkin();
}
