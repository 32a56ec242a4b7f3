package we.studio.insights;

import android.content.Context;
import android.os.Bundle;

public interface ConfigListener
{
    /**
     * Called when there is new Config data.
     *
     * @param context app Context
     * @param bundle  Bundle contain Config data
     */

    void onReceive(Context context, Bundle bundle);
}
