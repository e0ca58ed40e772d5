/*
 * A builder that records the client id and the switch-account flag; enableTapLogin ignores its
 * argument.
 */
package com.tapsdk.antiaddiction;

/** Stand-in for the anti-addiction SDK's config. */
public class Config {
    public String clientId;
    public boolean showSwitchAccount;

    public static class Builder {
        private final Config config = new Config();

        public Builder withClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        public Builder enableTapLogin(boolean enable) {
            return this;
        }

        public Builder showSwitchAccount(boolean show) {
            config.showSwitchAccount = show;
            return this;
        }

        public Config build() {
            return config;
        }
    }
}
