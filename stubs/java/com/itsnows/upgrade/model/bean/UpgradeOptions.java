package com.itsnows.upgrade.model.bean;

import java.io.File;

/**
 * Stand-in for the upgrade library's options (not served here). This small updater uses the
 * update file's address and the storage file; the other settings are accepted and not used.
 */
public class UpgradeOptions {
    private final String url;
    private final File storage;

    private UpgradeOptions(Builder builder) {
        this.url = builder.url;
        this.storage = builder.storage;
    }

    public String getUrl() {
        return url;
    }

    public File getStorage() {
        return storage;
    }

    public static class Builder {
        private String url;
        private File storage;

        public Builder setTheme(int theme) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setStorage(File storage) {
            this.storage = storage;
            return this;
        }

        public Builder setMultithreadEnabled(boolean enabled) {
            return this;
        }

        public Builder setMultithreadPools(int pools) {
            return this;
        }

        public Builder setMd5(String md5) {
            return this;
        }

        public Builder setAutocleanEnabled(boolean enabled) {
            return this;
        }

        public Builder setAutomountEnabled(boolean enabled) {
            return this;
        }

        public UpgradeOptions build() {
            return new UpgradeOptions(this);
        }
    }
}
