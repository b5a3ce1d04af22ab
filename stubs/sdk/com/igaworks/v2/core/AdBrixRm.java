// Stand-in for IGAWorks AdBrix Remastered (attribution SDK, not served): the sign-up channel names and the push-touch listener.
package com.igaworks.v2.core;

public class AdBrixRm {
    public enum CommonSignUpChannel {
        Kakao, Naver, Line, Google, Facebook, Twitter, WhatsApp, QQ, WeChat, UserId, ETC, SkTid, AppleId, Email, PhoneNumber;

        public String getChannel() {
            return name();
        }
    }

    public interface onTouchRemotePushListener {
        void onTouchRemotePush(String pushData);
    }
}
