package com.android.vinterface.imp;

import android.widget.FrameLayout;

import com.android.vinterface.util.ad.FakeAdapter;

import ads.template.app.handler.core.api.X3Service;
import ads.template.app.handler.core.listener.CloseListener;

/**
 * The plug-in's X3 (plaque) service, registered in com.telrovel.ServiceRegistry. The plaque ads it speaks of come
 * from the plug-in's adapter (a FakeAdapter that a plug-in overrides); the plain adapter has no X3 config and no X3
 * positions, so no X3 plaque is open and a plaque close is passed on at once.
 */
public class Server3Imp implements X3Service {
    public FakeAdapter adapter = new FakeAdapter();
    public FrameLayout layout;

    @Override
    public boolean isX3Open() {
        return false;
    }

    @Override
    public void getX3Config() {
    }

    @Override
    public boolean isX3Postion(String position) {
        return false;
    }

    @Override
    public void handleX3PlaqueClose(CloseListener closeListener, int type, String pos, String scene) {
        closeListener.timeToClose(0);
    }

    @Override
    public void handleX3Show(int type, String key, String source) {
    }

    @Override
    public boolean isCanSimuShow(boolean inited, String action, String xPosKey) {
        return false;
    }

    @Override
    public int getXType(String action, String xPosKey) {
        return 0;
    }

    @Override
    public void setLayout(FrameLayout frameLayout) {
        layout = frameLayout;
    }
}
