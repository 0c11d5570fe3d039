package app.init;

public class LoaderMarkerImpl implements InitLoader.LoaderMarker {
}
