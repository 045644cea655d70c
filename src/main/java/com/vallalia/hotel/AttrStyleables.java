/*
 * Holds two kinds of tables: index constants, and int arrays that those constants point into. Each
 * index constant is a zero-based position in the array named by its prefix, e.g.
 * ItemLayout_rightText = 9 selects ItemLayout[9] = 2130772017. For every array, the index
 * constants of its group together cover exactly 0 to length minus 1, each once, even though they
 * are listed alphabetically rather than in index order. Every array is in ascending numeric order,
 * so inserting an entry shifts the positions after it and means renumbering those indices.
 */
package com.vallalia.hotel;

/**
 * The index fields are compile-time constants that Java inlines into the classes reading them, so
 * changing one requires recompiling every reader. The arrays are ordinary static fields read at
 * run time.
 */
public final class AttrStyleables {
  /**
   * minTextSize = 0 and maxTextSize = 1 select the two entries of the AutoScaleTextView array: min
   * gives 2130771970 and max gives 2130771971.
   */
  public static final int AutoScaleTextView_maxTextSize = 1;
  public static final int AutoScaleTextView_minTextSize = 0;
  public static final int AutoWrapLayout_etc_layout = 1;
  public static final int AutoWrapLayout_max_line = 0;
  /**
   * A group with a single name, like BizRecTag, has index 0 and a one-entry array, so any index
   * above 0 would run past its end.
   */
  public static final int BizRecTag_backgroundType = 0;
  /**
   * Names containing _android_ always point at the low entries of their array. Here 0 and 1 give
   * 16842901 and 16842903, which sort before this group's entries from 2130771975 upward.
   */
  public static final int ClearableEditText_android_textSize = 0;
  public static final int ClearableEditText_android_textStyle = 1;
  public static final int ClearableEditText_deleteEnabled = 2;
  public static final int ClearableEditText_textSizeHint = 3;
  public static final int ClearableEditText_textStyleHint = 4;
  public static final int DashedLine_android_orientation = 0;
  /**
   * Listed out of index order: startYear 0, endYear 1, minDate 2 and maxDate 3 select DatePicker
   * entries 2130771978 through 2130771981 in that order.
   */
  public static final int DatePicker_endYear = 1;
  public static final int DatePicker_maxDate = 3;
  public static final int DatePicker_minDate = 2;
  public static final int DatePicker_startYear = 0;
  /**
   * flag_offset_x 0, flag_offset_y 1 and flag_layout 2 select 2130771982, 2130771983 and
   * 2130771984.
   */
  public static final int EarthFlagLayout_flag_layout = 2;
  public static final int EarthFlagLayout_flag_offset_x = 0;
  public static final int EarthFlagLayout_flag_offset_y = 1;
  public static final int FilterListChoice_datas = 0;
  public static final int FilterListChoice_issinglechoice = 1;
  /**
   * GridLayout_Layout is a separate twelve-entry array from GridLayout. Its seven android_ names
   * fill 0 to 6 and its five layout_ names fill 7 to 11, e.g. layout_row 7 selects 2130771994.
   */
  public static final int GridLayout_Layout_android_layout_height = 1;
  public static final int GridLayout_Layout_android_layout_margin = 2;
  public static final int GridLayout_Layout_android_layout_marginBottom = 6;
  public static final int GridLayout_Layout_android_layout_marginLeft = 3;
  public static final int GridLayout_Layout_android_layout_marginRight = 5;
  public static final int GridLayout_Layout_android_layout_marginTop = 4;
  public static final int GridLayout_Layout_android_layout_width = 0;
  public static final int GridLayout_Layout_layout_column = 9;
  public static final int GridLayout_Layout_layout_columnSpan = 10;
  public static final int GridLayout_Layout_layout_gravity = 11;
  public static final int GridLayout_Layout_layout_row = 7;
  public static final int GridLayout_Layout_layout_rowSpan = 8;
  /**
   * These indices point into the seven-entry GridLayout array, not GridLayout_Layout, e.g.
   * columnCount 2 selects 2130771989.
   */
  public static final int GridLayout_alignmentMode = 4;
  public static final int GridLayout_columnCount = 2;
  public static final int GridLayout_columnOrderPreserved = 6;
  public static final int GridLayout_orientation = 0;
  public static final int GridLayout_rowCount = 1;
  public static final int GridLayout_rowOrderPreserved = 5;
  public static final int GridLayout_useDefaultMargins = 3;
  public static final int HotelImageTabIndicator_hotelImageTabIndicatorStyle = 0;
  public static final int HotelMarkerItemView_exampleColor = 2;
  public static final int HotelMarkerItemView_exampleDimension = 1;
  public static final int HotelMarkerItemView_exampleDrawable = 3;
  public static final int HotelMarkerItemView_exampleString = 0;
  /**
   * android_digits 0 and android_inputType 1 take 16843110 and 16843296, and the other eight names
   * fill 2 to 9, e.g. isPwd 9 selects 2130772011.
   */
  public static final int InputView_android_digits = 0;
  public static final int InputView_android_inputType = 1;
  public static final int InputView_heightEqual = 4;
  public static final int InputView_inputGravity = 8;
  public static final int InputView_inputLabel = 2;
  public static final int InputView_isPwd = 9;
  public static final int InputView_rightSpaceNum = 7;
  public static final int InputView_textHinit = 3;
  public static final int InputView_textMaxLength = 6;
  public static final int InputView_widthEqual = 5;
  /**
   * Eleven entries with four android_ names at 0 to 3; arrow 7 selects 2130772015 and icon 5
   * selects 2130772013.
   */
  public static final int ItemLayout_android_singleLine = 3;
  public static final int ItemLayout_android_text = 2;
  public static final int ItemLayout_android_textColor = 1;
  public static final int ItemLayout_android_textSize = 0;
  public static final int ItemLayout_arrow = 7;
  public static final int ItemLayout_arrowWeight = 8;
  public static final int ItemLayout_icon = 5;
  public static final int ItemLayout_iconMargin = 6;
  public static final int ItemLayout_rightText = 9;
  public static final int ItemLayout_rightTextHint = 10;
  public static final int ItemLayout_titleWeight = 4;
  /**
   * ratioX 0, ratioY 1 and base 2 select 2130772019, 2130772020 and 2130772021.
   */
  public static final int LockRatioLayout_base = 2;
  public static final int LockRatioLayout_ratioX = 0;
  public static final int LockRatioLayout_ratioY = 1;
  public static final int OnOffButton_android_checked = 0;
  /**
   * Nine indices from 0 to 8; btnConfirm 8 is the last entry, 2130772030.
   */
  public static final int Panel_animationDuration = 0;
  public static final int Panel_btnConfirm = 8;
  public static final int Panel_closedHandle = 7;
  public static final int Panel_content = 3;
  public static final int Panel_handle = 2;
  public static final int Panel_linearFlying = 4;
  public static final int Panel_openedHandle = 6;
  public static final int Panel_position = 1;
  public static final int Panel_weight = 5;
  /**
   * Sixteen entries, the largest group. ptrRefreshableViewBackground 0 is the first entry,
   * 2130772031, and ptrRotateDrawableWhilePulling 15 is the last, 2130772046.
   */
  public static final int PullToRefresh_ptrAnimationStyle = 12;
  public static final int PullToRefresh_ptrDrawable = 6;
  public static final int PullToRefresh_ptrDrawableEnd = 8;
  public static final int PullToRefresh_ptrDrawableStart = 7;
  public static final int PullToRefresh_ptrHeaderBackground = 1;
  public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
  public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
  public static final int PullToRefresh_ptrHeaderTextColor = 2;
  public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
  public static final int PullToRefresh_ptrMode = 4;
  public static final int PullToRefresh_ptrOverScroll = 9;
  public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
  public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
  public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
  public static final int PullToRefresh_ptrShowIndicator = 5;
  public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
  public static final int QSeekBar_backgroundBar = 0;
  public static final int QSeekBar_handler = 1;
  public static final int QSeekBar_selected = 2;
  public static final int QunarTable_bannerBackground = 4;
  public static final int QunarTable_bannerTextLeftOne = 0;
  public static final int QunarTable_bannerTextLeftTwo = 1;
  public static final int QunarTable_bannertextLeftFour = 3;
  public static final int QunarTable_bannertextLeftThree = 2;
  /**
   * All five RankView names carry _android_, so every index here points at a value from 16842965
   * to 16843078. The array holds no value at or above 2130771970.
   */
  public static final int RankView_android_numStars = 2;
  public static final int RankView_android_padding = 0;
  public static final int RankView_android_rating = 3;
  public static final int RankView_android_src = 1;
  public static final int RankView_android_stepSize = 4;
  /**
   * Eleven indices from 0 to 10; max 5 selects 2130772060 and current_progress 6 selects
   * 2130772061.
   */
  public static final int RoundProgressBar_current_progress = 6;
  public static final int RoundProgressBar_max = 5;
  public static final int RoundProgressBar_roundColor = 0;
  public static final int RoundProgressBar_roundProgressColor = 1;
  public static final int RoundProgressBar_roundWidth = 2;
  public static final int RoundProgressBar_showStyle = 10;
  public static final int RoundProgressBar_startAngle = 7;
  public static final int RoundProgressBar_style = 9;
  public static final int RoundProgressBar_textColor = 3;
  public static final int RoundProgressBar_textIsDisplayable = 8;
  public static final int RoundProgressBar_textSize = 4;
  public static final int SFImageView_disabledColor = 3;
  public static final int SFImageView_haloRadius = 0;
  public static final int SFImageView_normalColor = 1;
  public static final int SFImageView_pressedColor = 2;
  public static final int SegmentedRadioGroup_segmentedNames = 0;
  public static final int ShrinkTextView_ems = 0;
  /**
   * Fourteen entries; mode 0 selects 2130772072 and selectorDrawable 13 selects 2130772085.
   */
  public static final int SlidingMenu_behindOffset = 3;
  public static final int SlidingMenu_behindScrollScale = 5;
  public static final int SlidingMenu_behindWidth = 4;
  public static final int SlidingMenu_fadeDegree = 11;
  public static final int SlidingMenu_fadeEnabled = 10;
  public static final int SlidingMenu_mode = 0;
  public static final int SlidingMenu_selectorDrawable = 13;
  public static final int SlidingMenu_selectorEnabled = 12;
  public static final int SlidingMenu_shadowDrawable = 8;
  public static final int SlidingMenu_shadowWidth = 9;
  public static final int SlidingMenu_touchModeAbove = 6;
  public static final int SlidingMenu_touchModeBehind = 7;
  public static final int SlidingMenu_viewAbove = 1;
  public static final int SlidingMenu_viewBehind = 2;
  /**
   * collapsedHeight 0 selects 2130772086 and actionView 5 selects 2130772091, the last of six
   * entries.
   */
  public static final int SlidingUpPanelLayout_actionView = 5;
  public static final int SlidingUpPanelLayout_collapsedHeight = 0;
  public static final int SlidingUpPanelLayout_dragView = 4;
  public static final int SlidingUpPanelLayout_fadeColor = 2;
  public static final int SlidingUpPanelLayout_flingVelocity = 3;
  public static final int SlidingUpPanelLayout_shadowHeight = 1;
  public static final int TabIndicator_tabIndicatorStyle = 0;
  /**
   * itemMode 0 through hint 5 select 2130772093 through 2130772098.
   */
  public static final int VersatilityItem_hint = 5;
  public static final int VersatilityItem_itemMode = 0;
  public static final int VersatilityItem_location = 1;
  public static final int VersatilityItem_showTailImg = 2;
  public static final int VersatilityItem_tailImg = 3;
  public static final int VersatilityItem_title = 4;
  public static final int WeightedLinearLayout_majorWeight = 0;
  public static final int WeightedLinearLayout_minorWeight = 1;
  /**
   * Lower-case group names such as choiceView stand as they are; the prefix matches its array name
   * exactly, case included. isMultipleChoice 1 selects 2130772102.
   */
  public static final int choiceView_isMultipleChoice = 1;
  public static final int choiceView_selectedDrawable = 0;
  public static final int imageTextView_viewIcon = 0;
  public static final int imageTextView_viewText = 1;
  public static final int imageTextView_viewTextColor = 2;
  /**
   * android_textSize 0 selects 16842901, the same value that sits at index 0 of ClearableEditText
   * and ItemLayout.
   */
  public static final int tabCornerHost_android_textSize = 0;
  public static final int tabCornerHost_normalBackground = 4;
  public static final int tabCornerHost_normalTextColor = 2;
  public static final int tabCornerHost_selectedBackground = 3;
  public static final int tabCornerHost_selectedTextColor = 1;
  /**
   * Across the arrays in the order listed, the values at or above 2130771970 run consecutively up
   * to 2130772109, each used once. Lower values can repeat across arrays; 16842901 appears three
   * times.
   */
  public static final int[] AutoScaleTextView = { 2130771970, 2130771971 };
  public static final int[] AutoWrapLayout = { 2130771972, 2130771973 };
  public static final int[] BizRecTag = { 2130771974 };
  public static final int[] ClearableEditText = { 16842901, 16842903, 2130771975, 2130771976, 2130771977 };
  public static final int[] DashedLine = { 16842948 };
  public static final int[] DatePicker = { 2130771978, 2130771979, 2130771980, 2130771981 };
  public static final int[] EarthFlagLayout = { 2130771982, 2130771983, 2130771984 };
  public static final int[] FilterListChoice = { 2130771985, 2130771986 };
  public static final int[] GridLayout = { 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993 };
  /**
   * Mixes both ranges while staying ascending: seven low values from 16842996 to 16843002, then
   * 2130771994 to 2130771998.
   */
  public static final int[] GridLayout_Layout = { 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998 };
  public static final int[] HotelImageTabIndicator = { 2130771999 };
  public static final int[] HotelMarkerItemView = { 2130772000, 2130772001, 2130772002, 2130772003 };
  public static final int[] InputView = { 16843110, 16843296, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011 };
  public static final int[] ItemLayout = { 16842901, 16842904, 16843087, 16843101, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016, 2130772017, 2130772018 };
  public static final int[] LockRatioLayout = { 2130772019, 2130772020, 2130772021 };
  public static final int[] OnOffButton = { 16843014 };
  public static final int[] Panel = { 2130772022, 2130772023, 2130772024, 2130772025, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030 };
  /**
   * Sixteen entries, one for each PullToRefresh index from 0 to 15.
   */
  public static final int[] PullToRefresh = { 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046 };
  public static final int[] QSeekBar = { 2130772047, 2130772048, 2130772049 };
  public static final int[] QunarTable = { 2130772050, 2130772051, 2130772052, 2130772053, 2130772054 };
  public static final int[] RankView = { 16842965, 16843033, 16843076, 16843077, 16843078 };
  public static final int[] RoundProgressBar = { 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065 };
  public static final int[] SFImageView = { 2130772066, 2130772067, 2130772068, 2130772069 };
  public static final int[] SegmentedRadioGroup = { 2130772070 };
  public static final int[] ShrinkTextView = { 2130772071 };
  /**
   * Fourteen consecutive values, matching the SlidingMenu indices 0 to 13.
   */
  public static final int[] SlidingMenu = { 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085 };
  public static final int[] SlidingUpPanelLayout = { 2130772086, 2130772087, 2130772088, 2130772089, 2130772090, 2130772091 };
  public static final int[] TabIndicator = { 2130772092 };
  public static final int[] VersatilityItem = { 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098 };
  public static final int[] WeightedLinearLayout = { 2130772099, 2130772100 };
  public static final int[] choiceView = { 2130772101, 2130772102 };
  public static final int[] imageTextView = { 2130772103, 2130772104, 2130772105 };
  /**
   * Shares 16842901 at position 0 with ClearableEditText and ItemLayout; its other four entries,
   * 2130772106 to 2130772109, appear in no other array.
   */
  public static final int[] tabCornerHost = { 16842901, 2130772106, 2130772107, 2130772108, 2130772109 };
}
