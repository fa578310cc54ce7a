package android.support.v4.app;

/**
 * The SDK's JobIntentService base, in the support library's package as HeartBeatJobIntentService
 * imports it.
 */
public abstract class Road7JobIntentService extends JobIntentService {
}
