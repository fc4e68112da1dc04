package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;

/**
 * A button's skip setting as the server sends it; the app reads none of its content.
 */
public class Skip implements Serializable {
}
