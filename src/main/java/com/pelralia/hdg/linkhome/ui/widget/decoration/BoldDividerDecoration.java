/*
 * Same drawing as DividerDecoration, with an 8 dp gap instead of 0.5 dp.
 */
package com.pelralia.hdg.linkhome.ui.widget.decoration;

/**
 * A wide gap line between rows, parting the blocks of a list (the FAQ questions).
 */
public class BoldDividerDecoration extends DividerDecoration {

    public BoldDividerDecoration() {
        super(8f);
    }
}
