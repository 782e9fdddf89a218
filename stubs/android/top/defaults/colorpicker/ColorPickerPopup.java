// Stand-in for the colour-picker popup library (top.defaults.colorpicker): the observer type of the popup.
package top.defaults.colorpicker;

/** Holder of {@link ColorPickerObserver}; the popup itself is {@link OooO0O0_2}. */
public final class ColorPickerPopup {
    private ColorPickerPopup() {
    }

    /** Told the colour the user confirmed. */
    public abstract static class ColorPickerObserver extends OooO0O0_2.OooO0O0_3 {
        public abstract void onColorPicked(int color);

        @Override
        public final void OooO0O0(int color) {
            onColorPicked(color);
        }
    }
}
