package unnamed;

/**
 * Which camera the camera decoder's scanner asks for (ActivationController.switchCamera).
 */
public enum CameraFacing {
    REAR_FACING,
    FRONT_FACING
}
