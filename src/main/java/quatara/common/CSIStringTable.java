/*
 * Loads the program-wide resource bundle once, the first time the class is used:
 * resources.KeethaMailPro for the pro edition, resources.veldaNix otherwise, both for the default
 * locale.
 */
package quatara.common;

import quatara.commonui.CSIProcess;

public class CSIStringTable
{
    public static java.util.ResourceBundle _resources;
    //try loading Keetha property file
 static {
        try
        {
            if (CSIProcess._productInfo.isProEdition())
            {
                _resources = java.util.ResourceBundle.getBundle("resources.KeethaMailPro",java.util.Locale.getDefault());
            }
            else
            {
                _resources = java.util.ResourceBundle.getBundle("resources.veldaNix",java.util.Locale.getDefault());


            }
        }
        catch (java.util.MissingResourceException mre)
        {
            System.err.println("resources/veldaNix.properties not found");
            // A missing bundle stops the JVM with status 1, because callers such as
            // CSISSLConnection call _resources.getString directly.
            System.exit(1);
        }
    }
}
