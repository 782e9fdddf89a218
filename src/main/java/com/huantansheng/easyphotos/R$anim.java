/*
 * Holds integer identifiers for animation resources, one public static final int per name. Code
 * refers to an animation by reading one of these constants, and the class has no state or
 * behaviour beyond them.
 */
package com.huantansheng.easyphotos;

/**
 * The dollar sign is an ordinary identifier character here, so this is a top-level class that
 * source code refers to as R$anim, not a nested class.
 */
public final class R$anim {
  /**
   * These are compile-time constants, so Java copies their values into any code compiled against
   * them, and changing a value here takes effect there only after that code is recompiled.
   */
  public static final int abc_fade_in = 0x7f010000;
  public static final int abc_fade_out = 0x7f010001;
  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;
  public static final int abc_popup_enter = 0x7f010003;
  public static final int abc_popup_exit = 0x7f010004;
  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;
  public static final int abc_slide_in_bottom = 0x7f010006;
  public static final int abc_slide_in_top = 0x7f010007;
  public static final int abc_slide_out_bottom = 0x7f010008;
  public static final int abc_slide_out_top = 0x7f010009;
  public static final int abc_tooltip_enter = 0x7f01000a;
  public static final int abc_tooltip_exit = 0x7f01000b;
  public static final int anim_small = 0x7f01000c;
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f01000d;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f01000e;
  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f01000f;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f010010;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f010011;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f010012;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f010013;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f010014;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f010015;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010016;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010017;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010018;
  /**
   * The values are not consecutive down the list, but each is unique and they increase in
   * declaration order.
   */
  public static final int cycle_anim = 0x7f010027;
  public static final int design_bottom_sheet_slide_in = 0x7f010028;
  public static final int design_bottom_sheet_slide_out = 0x7f010029;
  public static final int design_snackbar_in = 0x7f01002a;
  public static final int design_snackbar_out = 0x7f01002b;
  public static final int fragment_fast_out_extra_slow_in = 0x7f010047;
  public static final int mtrl_bottom_sheet_slide_in = 0x7f010048;
  public static final int mtrl_bottom_sheet_slide_out = 0x7f010049;
  public static final int mtrl_card_lowers_interpolator = 0x7f01004a;
  public static final int rotate_animation = 0x7f01004b;
  public static final int scale_btn = 0x7f01004c;
  public static final int shake_review = 0x7f01004d;

  /**
   * A private constructor and the final modifier together stop instantiation and subclassing, so
   * the class is used only through its static fields.
   */
  private R$anim() {}
}
