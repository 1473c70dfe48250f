package app.lock.db;

import android.graphics.Color;

/**
 * Generic model class representing application configuration.
 */
public class AppSettings {
    /**
     * When nonzero, FingerprintLockOverlay checks stored unlock times before showing; 0 skips that
     * check.
     */
    public Integer animationStyle;

    public Integer layoutType;

    public Integer shadowColor;

    public Integer scrollMode;

    /**
     * Below 1, FingerprintLockOverlay reloads the banner on every show; 1 or more only marks it
     * loaded.
     */
    public Integer scrollPosition;

    /**
     * Above 0, FingerprintLockOverlay launches the fingerprint activity for locked apps.
     */
    public Integer padding;

    public String titleText;

    public Integer textColor;

    public String subtitle;

    public Integer backgroundColor;

    public Integer backgroundMode;

    public String wallpaperPath;

    public String wallpaper;

    public Integer shadowSize;

    public Integer iconSize;

    public Integer gravity;

    public Integer width;

    public Integer margin;

    public Integer elevation;

    public Integer cornerRadius;

    public Integer alpha;

    public Long lastShownAt;

    public Integer rotation;


    /**
     * Defaults for a fresh record are as follows. Gravity is -1, layoutType is 1, iconSize is 3,
     * and wallpaper and wallpaperPath are "-1". Every other number is 0, and titleText and
     * subtitle are null.
     */
    public AppSettings() {
        setBackgroundMode(0);
        wallpaper = "-1";
        wallpaperPath = "-1";
        setAnimationStyle(0);
        setGravity(-1);
        setWidth(0);
        setLayoutType(1);
        setPadding(0);
        setMargin(0);
        setElevation(0);
        setCornerRadius(0);
        setShadowSize(0);
        setIconSize(3);
        setAlpha(0);
        setRotation(0);

        setScrollPosition(0);
        setScrollMode(0);
        titleText = null;

        setLastShownAt(0L);
        subtitle = null;
        // Color.parseColor turns a six-digit hex string into an opaque ARGB int.
        backgroundColor = Color.parseColor("#F5F5F5");
        textColor = Color.parseColor("#3c4043");
        // 0 as an ARGB value is fully transparent.
        shadowColor = 0;
    }

    public Integer getShadowSize() {
        return shadowSize;
    }

    public Integer getBackgroundMode() {
        return backgroundMode;
    }

    public void setElevation(int elevation) {
        this.elevation = elevation;
    }

    public void setBackgroundMode(int backgroundMode) {
        this.backgroundMode = backgroundMode;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setShadowSize(int shadowSize) {
        this.shadowSize = shadowSize;
    }

    public Integer getScrollMode() {
        return scrollMode;
    }

    public Integer getAlpha() {
        return alpha;
    }

    public Integer getIconSize() {
        return iconSize;
    }

    public void setLastShownAt(long lastShownAt) {
        this.lastShownAt = lastShownAt;
    }

}
