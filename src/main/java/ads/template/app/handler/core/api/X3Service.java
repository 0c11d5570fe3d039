package ads.template.app.handler.core.api;

import android.widget.FrameLayout;
import ads.template.app.handler.core.listener.CloseListener;

/**
 * Interface for handling X3 service-related operations.
 */
public interface X3Service {

    /**
     * Returns whether the X3 service is enabled.
     *
     * @return true if the X3 service is enabled, false otherwise.
     */
    boolean isX3Open();

    /**
     * Fetches the X3 configuration.
     */
    void getX3Config();

    /**
     * Returns whether the specified position is an X3 position.
     *
     * @param position The position key.
     * @return true if the specified position is an X3 position, false otherwise.
     */
    boolean isX3Postion(String position);

    /**
     * Handles the closing of an X3 plaque.
     *
     * @param closeListener The callback notified about the close.
     * @param type          The X3 type.
     * @param pos           The position key.
     * @param scene         The scene.
     */
    void handleX3PlaqueClose(CloseListener closeListener, int type, String pos, String scene);

    /**
     * Handles the display of the X3 service.
     *
     * @param type   The X3 type.
     * @param key    The position key.
     * @param source The source.
     */
    void handleX3Show(int type, String key, String source);

    /**
     * Checks if the X3 service is ready to be simulated.
     *
     * @param inited            Whether the X3 service has been initialized.
     * @param action            The action to be performed.
     * @param xPosKey           The position key.
     * @return true if the X3 service is ready to be simulated, false otherwise.
     */
    boolean isCanSimuShow(boolean inited, String action, String xPosKey);

    /**
     * Retrieves the X3 type for the specified action and position key.
     *
     * @param action The action to be performed.
     * @param xPosKey The position key.
     * @return The X3 type.
     */
    int getXType(String action, String xPosKey);

    /**
     * Sets the layout for the X3 service.
     *
     * @param frameLayout The FrameLayout to be used for the X3 service's layout.
     */
    void setLayout(FrameLayout frameLayout);
}
