package quatara.commonui;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class CSIWizardPanelNotFoundException
extends RuntimeException
{
	// no implementation 
	// (there is no reason to override other than to have a unique name for the exception)
}
