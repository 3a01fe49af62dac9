/*
 * Mirrors a geocoding response made of a status string and a list of results. Each result has
 * address components, a formatted address, a place id and type tags. Its geometry holds a point
 * location plus a viewport box given by its southwest and northeast corners. Every nested class is
 * a non-static inner class, so creating one directly needs an instance of the class that encloses
 * it.
 */
package br.coop.unimed.cliente.entity;

import java.util.List;

public class GeocodeEntity {
	public List<results> results;
	public String status;

	public class results {

        public class geometry {
            public class viewport {
                public class southwest {
                    public double lat;
                    public double lng;
                }

                public class northeast {
                    public double lat;
                    public double lng;
                }

                public northeast northeast;
                public southwest southwest;
            }

            public class location {
                public double lat;
                public double lng;
            }

            public location location;
            public String location_type;
            public viewport viewport;
        }

        public class address_components {

            public String long_name;
            public String short_name;
            public List<String> types;
        }

        public List<address_components> address_components;
	    public String formatted_address;
	    public geometry geometry;
	    public String place_id;
	    public List<String> types;

	}
}
