package android.support.v4.app;

/**
 * JobIntentService whose dequeueWork survives the SecurityException that
 * JobParameters.dequeueWork throws once the system has stopped the job; the work then ends
 * instead of crashing the app. In this package because GenericWorkItem is package-private.
 */
public abstract class Road7JobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork() {
        try {
            return super.dequeueWork();
        } catch (SecurityException e) {
            return null;
        }
    }
}
