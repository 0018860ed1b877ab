/*
 * Stand-in for the yt ad SDK: the init settings, built by its SdkConfigBuilder.
 */
package sdkinit;

public class SdkConfig2 {
    public static class SdkConfigBuilder {
        public SdkConfig2 build() {
            return new SdkConfig2();
        }
    }
}
