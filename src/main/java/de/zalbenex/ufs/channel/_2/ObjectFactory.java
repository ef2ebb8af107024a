package de.zalbenex.ufs.channel._2;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the de.zalbenex.ufs.channel._2 package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {
    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: de.zalbenex.ufs.channel._2
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Favorite.Name }
     * 
     */
    public Favorite.Name createFavoriteName() {
        // A JAXBContext built from this package name finds the bound classes through this
        // registry. A class reached neither from here nor from a bound field is unknown to the
        // context. Each method returns a fresh instance: optional fields null, primitives 0, and
        // lists created on first get.
        return new Favorite.Name();
    }

    /**
     * Create an instance of {@link Transponder }
     * 
     */
    public Transponder createTransponder() {
        // There are no JAXBElement factory methods because each element here is its own class
        // carrying XmlRootElement.
        return new Transponder();
    }

    /**
     * Create an instance of {@link Services }
     * 
     */
    public Services createServices() {
        return new Services();
    }

    /**
     * Create an instance of {@link Overview }
     * 
     */
    public Overview createOverview() {
        return new Overview();
    }

    /**
     * Create an instance of {@link Favorite }
     * 
     */
    public Favorite createFavorite() {
        return new Favorite();
    }

    /**
     * Create an instance of {@link Sat }
     * 
     */
    public Sat createSat() {
        return new Sat();
    }

    /**
     * Create an instance of {@link FavoriteRefs }
     * 
     */
    public FavoriteRefs createFavoriteRefs() {
        return new FavoriteRefs();
    }

    /**
     * Create an instance of {@link SatConfig }
     * 
     */
    public SatConfig createSatConfig() {
        return new SatConfig();
    }

    /**
     * Create an instance of {@link Countries }
     * 
     */
    public Countries createCountries() {
        return new Countries();
    }

    /**
     * Create an instance of {@link Service }
     * 
     */
    public Service createService() {
        return new Service();
    }

    /**
     * Create an instance of {@link ServiceList }
     * 
     */
    public ServiceList createServiceList() {
        return new ServiceList();
    }

    /**
     * Create an instance of {@link ServiceNumbers }
     * 
     */
    public ServiceNumbers createServiceNumbers() {
        return new ServiceNumbers();
    }

    /**
     * Create an instance of {@link ServiceNumber }
     * 
     */
    public ServiceNumber createServiceNumber() {
        return new ServiceNumber();
    }

    /**
     * Create an instance of {@link Countries.Country }
     * 
     */
    public Countries.Country createCountriesCountry() {
        // Nested classes get the outer class name as a prefix, so Country becomes
        // createCountriesCountry, as Name becomes createFavoriteName.
        return new Countries.Country();
    }

    /**
     * Create an instance of {@link FavoriteRef }
     * 
     */
    public FavoriteRef createFavoriteRef() {
        return new FavoriteRef();
    }

    /**
     * Create an instance of {@link Satellites }
     * 
     */
    public Satellites createSatellites() {
        return new Satellites();
    }

    /**
     * Create an instance of {@link Favorites }
     * 
     */
    public Favorites createFavorites() {
        return new Favorites();
    }

    /**
     * Create an instance of {@link Transponders }
     * 
     */
    public Transponders createTransponders() {
        return new Transponders();
    }

}
