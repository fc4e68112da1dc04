package com.fenvevo.merchant.serverdriven.model;

import java.io.Serializable;

/**
 * A section's toggle controls as the server sends them; the app reads none of their content.
 */
public class ToggleControls implements Serializable {
}
