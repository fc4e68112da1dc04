package unnamed;

/**
 * Labels of the customer criteria CR1..CR9 and C10..C25, of the free date D01 and of the order
 * criteria CR1..CR3, from CUSDESIGNCRITERIA and ORDDESIGNCRITERIA (SessionManager).
 */
public final class CriteriaLabels {
    public String cr1, cr2, cr3, cr4, cr5, cr6, cr7, cr8, cr9;
    public String c10, c11, c12, c13, c14, c15, c16, c17, c18, c19, c20, c21, c22, c23, c24, c25;
    public String d01;
    public String orderCr1, orderCr2, orderCr3;
}
