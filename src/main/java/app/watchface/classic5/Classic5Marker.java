package app.watchface.classic5;

// Empty class in the watch face's package
public class Classic5Marker
{
}
