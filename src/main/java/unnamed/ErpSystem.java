/*
 * Fixed list of ERP system values, ending with a generic Other.
 */
package unnamed;

public enum ErpSystem
{
		Vinistoria,
		IdERP,
		Id400,
		Flow,
		Amphora,
		NGC1,
		NGCH,
		Other,
}
