// Stand-in for the ad SDK's ad request (an ad service, not rebuilt here): the stand-in loader
// serves the same plain ad whatever is asked.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    /**
     * Every setter here drops its value; the SDK's builder keeps them.
     */
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
