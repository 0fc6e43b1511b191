package com.solvozo.base.shared;

/**
 * The names of the event categories under which listeners are registered.
 */
public final class UlcEventCategories {

    public static final String ACTION_EVENT_CATEGORY = "action";
    public static final String ADJUSTMENT_EVENT_CATEGORY = "adjustment";
    public static final String FOCUS_EVENT_CATEGORY = "focus";
    public static final String KEY_EVENT_CATEGORY = "key";
    public static final String POPUP_MENU_EVENT_CATEGORY = "popupMenu";
    public static final String SELECTION_CHANGED_EVENT_CATEGORY = "selectionChanged";
    public static final String VALUE_CHANGED_EVENT_CATEGORY = "valueChanged";
    public static final String WINDOW_EVENT_CATEGORY = "window";
    public static final String WINDOW_FOCUS_EVENT_CATEGORY = "windowFocus";
    public static final String LIST_SELECTION_EVENT_CATEGORY = "listSelection";
    public static final String LIST_DATA_EVENT_CATEGORY = "listData";

    // index = the int category id of the deprecated int based API
    private static final String[] categoryNames = {
        ACTION_EVENT_CATEGORY,
        ADJUSTMENT_EVENT_CATEGORY,
        FOCUS_EVENT_CATEGORY,
        KEY_EVENT_CATEGORY,
        POPUP_MENU_EVENT_CATEGORY,
        SELECTION_CHANGED_EVENT_CATEGORY,
        VALUE_CHANGED_EVENT_CATEGORY,
        WINDOW_EVENT_CATEGORY,
        WINDOW_FOCUS_EVENT_CATEGORY,
        LIST_SELECTION_EVENT_CATEGORY,
        LIST_DATA_EVENT_CATEGORY,
    };

    private UlcEventCategories() {
    }

    /**
     * @param category the int id of a category
     * @return the name of the category
     * @throws IllegalArgumentException if there is no category with that id
     */
    public static String getEventCategoryName(int category) {
        if (category < 0 || category >= categoryNames.length) {
            throw new IllegalArgumentException("unknown event category " + category);
        }
        return categoryNames[category];
    }
}
