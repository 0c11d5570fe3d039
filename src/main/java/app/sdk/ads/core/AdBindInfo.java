package app.sdk.ads.core;

/** What the feed loader is told when an ad is bound (FeedAdLoader.onAdBind); it carries nothing yet. */
public class AdBindInfo {
}
