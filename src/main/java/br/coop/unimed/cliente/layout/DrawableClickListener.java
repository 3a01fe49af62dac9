/*
 * Callback that tells which side's drawable of a view was clicked.
 */
package br.coop.unimed.cliente.layout;

public interface DrawableClickListener {

    public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
    public void onClick(DrawablePosition target);
}
