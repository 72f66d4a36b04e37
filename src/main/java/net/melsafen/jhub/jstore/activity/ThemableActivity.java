package net.melsafen.jhub.jstore.activity;

/**
 * A store screen that takes the store's theme and its common title-strip buttons.
 */
public interface ThemableActivity {
    void setTheme();

    void initCommonBtns();
}
