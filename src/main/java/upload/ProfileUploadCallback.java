/*
 * When an upload result arrives, stores the returned file name as the user's profile image and
 * sends a profile update whose response goes to a UserUpdateResponseListener built with the
 * activity and 2.
 */
package upload;

import com.priratec.glamcam.act.ActProfile;
import com.priratec.glamcam.act.UserUpdateResponseListener;
import com.priratec.glamcam.data.UserData;
import com.priratec.glamcam.network.ApiManager;
import com.priratec.glamcam.util.MultipartManager;

/** The profile image is uploaded: the profile is saved with its stored path. */
public final class ProfileUploadCallback implements MultipartManager.OnUploadListener {
    public final ActProfile activity;
    public final UserData user;

    public ProfileUploadCallback(ActProfile activity, UserData user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onUploadResult(int code, String fileName) {
        // Set before updateProfile, so the request carries the new file name.
        user.profileImage = fileName;
        ApiManager.getInstance().updateProfile(user, new UserUpdateResponseListener(activity, 2));
    }
}
