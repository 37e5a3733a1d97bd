package app.effect.face.detect;

import com.alnolix.snaplab.effect.camera.CameraViewModel;

/**
 * Holds a reference to the camera view model together with a camera object.
 */
public final class CameraStateHolder {

    public final CameraViewModel viewModel;
    public final n.t.a.o_2 listener;

    /**
     * Both references are stored as given, with no null check on either.
     */
    public CameraStateHolder(CameraViewModel viewModel, n.t.a.o_2 listener) {
        this.viewModel = viewModel;
        this.listener = listener;
    }
}
