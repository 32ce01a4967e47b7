/*
 * Holds an Application in a public final field set once at construction.
 */
package sensory;

import android.app.Application;

public class ApplicationHolder {
    public final Application application;

    public ApplicationHolder(Application application) {
        this.application = application;
    }
}
