package com.asprise.imaging.scan.ui.workbench;

import java.util.Properties;

/**
 * A runnable task used to setting properties in ImageThumbnail
 *
 */
class ThumbPropertiesTask implements Runnable {
    final ImageThumbnail thumbnail;
    final Properties properties;

    ThumbPropertiesTask(ImageThumbnail thumbnail, Properties properties) {
        this.thumbnail = thumbnail;
        this.properties = properties;
    }

    public void run() {
        thumbnail.setI18n(properties);
    }
}
