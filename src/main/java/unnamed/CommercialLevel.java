/*
 * Lists three commercial levels: Group, Commercial_OP and Commercial_OP_Line.
 */
package unnamed;

public enum CommercialLevel {
	Group,
	Commercial_OP,
	Commercial_OP_Line
}
