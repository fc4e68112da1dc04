package unnamed;

/** Labels of the customer screen's fields, from the resources (SessionManager). */
public final class CustomerLabels {
    public String label1, label2, label3, label4, label5, label6, label7, label8, label9, label10;
    public String label11, label12, label13, label14, label15, label16, label17, label18, label19, label20;
    public String label21, label22, label23;
}
