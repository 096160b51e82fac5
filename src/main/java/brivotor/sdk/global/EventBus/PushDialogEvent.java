package brivotor.sdk.global.EventBus;

import brivotor.sdk.global.FirebasePush.PushModel;

/**
 * Posted on org.greenrobot's EventBus when a push arrives while a screen is open; the screen
 * shows it in a PushDialog.
 */
public class PushDialogEvent {

    private final PushModel mPushModel;

    public PushDialogEvent(PushModel pushModel) {
        mPushModel = pushModel;
    }

    public PushModel getPushModel() {
        return mPushModel;
    }
}
