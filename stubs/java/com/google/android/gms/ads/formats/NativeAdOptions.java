/*
 * Part of the Google Mobile Ads stand-in: native ad options. The stand-in serves ads as handed, so
 * the options are taken and not acted on. Short names: a(int) is setAdChoicesPlacement, a() is
 * build; b(int), a(boolean) and b(boolean) set the other options.
 */
package com.google.android.gms.ads.formats;

public class NativeAdOptions {

    public static final int ADCHOICES_TOP_RIGHT = 1;

    public static class Builder {

        public Builder setAdChoicesPlacement(int placement) {
            return this;
        }

        public Builder a(int placement) {
            return setAdChoicesPlacement(placement);
        }

        public Builder b(int option) {
            return this;
        }

        public Builder a(boolean option) {
            return this;
        }

        public Builder b(boolean option) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }

        public NativeAdOptions a() {
            return build();
        }
    }
}
