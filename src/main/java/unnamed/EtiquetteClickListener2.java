/*
 * Dialog click handler that ignores which dialog and button fired it. It passes its stored task
 * and etiquette models to ImportAllEtiquettesTask.replaceEtiquette.
 */
package unnamed;

import android.content.DialogInterface;

import fr.fendato.android.etiquette.EtiquetteModels;

public final class EtiquetteClickListener2
	implements DialogInterface.OnClickListener
{
	public final EtiquetteModels etiquetteModels;
	public final ImportAllEtiquettesTask owner;
	
	@Override
	public final void onClick(DialogInterface dialog, final int which)
	{
		ImportAllEtiquettesTask.replaceEtiquette(owner, etiquetteModels);
	}
	
	public EtiquetteClickListener2(ImportAllEtiquettesTask owner, EtiquetteModels etiquetteModels)
	{
		this.owner = owner;
		this.etiquetteModels = etiquetteModels;
	}
}
