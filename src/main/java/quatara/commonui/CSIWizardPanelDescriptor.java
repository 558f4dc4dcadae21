package quatara.commonui;

import java.awt.Component;

/**
 * One panel of a CSIWizard: its identifier, the component shown for it,
 * and the identifiers of the panels before and after it.
 * Subclasses override the navigation and validation methods.
 */
public class CSIWizardPanelDescriptor
{
	/** Returned by getNextPanelDescriptor() of the last panel */
	public static final String FINISH = "FINISH";

	/**
	 * Kept for the subclass; registerWizardPanel() takes its own identifier argument and does not
	 * read this one.
	 */
	private String		_identifier;
	private Component	_panelComponent;

	/** The wizard this panel is registered with */
	CSIWizard			_wizard;

	public CSIWizardPanelDescriptor()
	{
	}

	public void setPanelDescriptorIdentifier(String identifier)
	{
		_identifier = identifier;
	}

	public String getPanelDescriptorIdentifier()
	{
		return _identifier;
	}

	public void setPanelComponent(Component panelComponent)
	{
		_panelComponent = panelComponent;
	}

	public Component getPanelComponent()
	{
		return _panelComponent;
	}

	/** Identifier of the next panel, FINISH for the last one, null if none */
	public Object getNextPanelDescriptor()
	{
		// Null disables the Next button while this panel is shown.
		return null;
	}

	/** Identifier of the previous panel, null for the first one */
	public Object getBackPanelDescriptor()
	{
		// Null disables the Back button.
		return null;
	}

	/** Called before the panel is shown */
	public void aboutToDisplayPanel()
	{
	}

	/** Called before the wizard moves on to the next panel */
	public boolean isDataValid()
	{
		// True lets Next always move on; false keeps the wizard on this panel.
		return true;
	}
}
