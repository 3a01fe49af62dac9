/*
 * Normalises geocoder output for Brazilian addresses. getUfSigla maps a state name, in Portuguese
 * or English form, onto its two-letter code through the ESTADOS table. createListAddress folds a
 * list of geocoder address components into one android Address. Both methods are static and keep
 * no state.
 */
package br.coop.unimed.cliente.helper;

import android.location.Address;

import br.coop.unimed.cliente.entity.GeocodeEntity;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyLocationBusiness {

    /**
     * Pairs of code and lower-case, unaccented name; getUfSigla compares against normalised input,
     * so names added here must stay unaccented and lower-case.
     */
    private static final String[][] ESTADOS = {
            {"AC", "acre"}, {"AL", "alagoas"}, {"AP", "amapa"}, {"AM", "amazonas"}, {"BA", "bahia"},
            {"CE", "ceara"}, {"DF", "distrito federal"}, {"ES", "espirito santo"}, {"GO", "goias"},
            {"MA", "maranhao"}, {"MT", "mato grosso"}, {"MS", "mato grosso do sul"}, {"MG", "minas gerais"},
            {"PA", "para"}, {"PB", "paraiba"}, {"PR", "parana"}, {"PE", "pernambuco"}, {"PI", "piaui"},
            {"RJ", "rio de janeiro"}, {"RN", "rio grande do norte"}, {"RS", "rio grande do sul"},
            {"RO", "rondonia"}, {"RR", "roraima"}, {"SC", "santa catarina"}, {"SP", "sao paulo"},
            {"SE", "sergipe"}, {"TO", "tocantins"}};

    /**
     * Turns a state name into its abbreviation: "Rio Grande do Sul" gives "RS". An abbreviation
     * stays as it is, and an unknown name is returned unchanged.
     */
    public static String getUfSigla(String estado) {
        if (estado == null)
            return "";
        // NFD splits each accented letter into a base letter plus a combining mark, and \p{M}
        // removes the marks, so "São Paulo" becomes "sao paulo".
        String nome = Normalizer.normalize(estado.trim(), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
        // Prefix lengths: "state of " has 9 characters, "estado de " and "estado do " have 10, so
        // "Estado do Rio Grande do Sul" leaves "rio grande do sul".
        if (nome.startsWith("state of "))
            nome = nome.substring(9);
        else if (nome.startsWith("estado de ") || nome.startsWith("estado do "))
            nome = nome.substring(10);
        for (String[] uf : ESTADOS) {
            // The code itself also matches in any case: "rs" gives "RS".
            if (uf[1].equals(nome) || uf[0].equalsIgnoreCase(nome))
                return uf[0];
        }
        // An unmatched name comes back as the original text, not in its normalised form.
        return estado;
    }

    /**
     * Builds one Address from the geocoder's address components.
     */
    public static List<Address> createListAddress(List<GeocodeEntity.results.address_components> components) {
        List<Address> addresses = new ArrayList<>();
        // Null components give an empty list; otherwise the list always holds exactly one Address,
        // even when no component matched.
        if (components == null)
            return addresses;
        Address address = new Address(new Locale("pt", "BR"));
        for (GeocodeEntity.results.address_components c : components) {
            if (c.types == null)
                continue;
            // Branch order matters because a component can carry several types and only the first
            // matching branch applies; administrative_area_level_2 fills the locality only while
            // none is set, and a later "locality" component still overwrites it.
            if (c.types.contains("street_number"))
                address.setSubThoroughfare(c.long_name);
            else if (c.types.contains("route"))
                address.setThoroughfare(c.long_name);
            else if (c.types.contains("sublocality") || c.types.contains("neighborhood"))
                address.setSubLocality(c.long_name);
            else if (c.types.contains("locality") || (c.types.contains("administrative_area_level_2") && address.getLocality() == null))
                address.setLocality(c.long_name);
            else if (c.types.contains("administrative_area_level_1"))
                address.setAdminArea(c.long_name);
            else if (c.types.contains("country")) {
                address.setCountryName(c.long_name);
                // short_name holds the short form such as "BR", while long_name gives the full
                // country name.
                address.setCountryCode(c.short_name);
            } else if (c.types.contains("postal_code"))
                address.setPostalCode(c.long_name);
        }
        addresses.add(address);
        return addresses;
    }
}
