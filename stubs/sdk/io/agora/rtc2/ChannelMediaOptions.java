// Stand-in for Agora RTC (its engine is native code that can't load in this host): channel options.
package io.agora.rtc2;

public class ChannelMediaOptions {
    public Integer channelProfile;
    public Integer clientRoleType;
}
