/*
 * Single callback receiving a URLExternaEntity.Data item together with a title and URL string.
 */
package br.coop.unimed.cliente.helper;

import br.coop.unimed.cliente.entity.URLExternaEntity;

public interface IURLExternaCaller {
    void onURLExterna(URLExternaEntity.Data data, String title, String url);
}
