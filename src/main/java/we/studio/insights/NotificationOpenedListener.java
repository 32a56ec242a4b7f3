package we.studio.insights;

import android.content.Context;
import android.os.Bundle;

@SuppressWarnings("WeakerAccess")
public interface NotificationOpenedListener {

    /**
     * Called when an opened notification carries additional data.
     * @param context context
     * @param data bundle holding the additional data
     */
    void onReceive(Context context, Bundle data);
}
