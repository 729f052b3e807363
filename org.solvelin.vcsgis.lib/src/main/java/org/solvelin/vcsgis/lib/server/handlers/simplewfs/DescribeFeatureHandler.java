/*
 * Produces an XML Schema describing one repository entity for a simple WFS DescribeFeatureType
 * call. requestProducer records the TYPENAME parameter in a field and builds an entities request
 * carrying the caller's token and user. responseProducer reads WFS settings from the repository
 * configuration and finds the entity whose name matches TYPENAME. It writes either an OGC
 * exception report or a schema with one element per attribute of the entity's feature type. The
 * TYPENAME field is how the two calls share state, so the value read is whatever the last
 * requestProducer call on this instance stored.
 */
package org.solvelin.vcsgis.lib.server.handlers.simplewfs;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.mutable.MutableObject;
import org.solvelin.fmap.dal.feature.FeatureAttributeDescriptor;
import org.solvelin.fmap.dal.feature.FeatureType;
import org.solvelin.vcsgis.lib.VCSGisEntity;
import org.solvelin.vcsgis.lib.repository.VCSGisRepository;
import org.solvelin.vcsgis.lib.repository.VCSGisRepositoryLocaldb;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisEntitiesRequest;
import org.solvelin.vcsgis.lib.repository.requests.VCSGisRequest;
import org.solvelin.vcsgis.lib.server.handlers.AbstractVCSGisServertHandler;

public class DescribeFeatureHandler extends AbstractVCSGisServertHandler  {

    /**
     * Written in requestProducer and read in responseProducer. This is a single value per handler
     * instance, not per request.
     */
    private String TYPENAME;

    public DescribeFeatureHandler(VCSGisRepository repository) {
        super(repository, "DescribeFeatureHandler");
    }

    @Override
    public String getContentType() { 
        // Overrides the content type because this handler answers in XML, not JSON.
        return "application/xml";
    }

    @Override
    public VCSGisRepositoryLocaldb getRepository() {
        // Requires a local-database repository; any other repository type makes this cast throw
        // ClassCastException.
        return (VCSGisRepositoryLocaldb) super.getRepository();
    }

    
    
    @Override
    protected void requestProducer(
            MutableObject<VCSGisRequest> req, 
            Map<String, String> params, 
            Reader request_contents
    ) throws IOException {
        LOGGER.debug("===: [" + this.getName() + "] requestProducer 1");

        // May be null when the parameter is absent; the lookup below then matches no entity that
        // has a name.
        TYPENAME = params.get("TYPENAME");
        
        VCSGisEntitiesRequest request = this.getRepository().createEntitiesRequest();
        request.setAuthenticationTokenAndUser(params);
        
        req.setValue(request);
        LOGGER.debug("===: [" + this.getName() + "] requestProducer 2 notifyRequestConsumers");
        this.notifyRequestConsumers();
        LOGGER.debug("===: [" + this.getName() + "] requestProducer 3 return");
    }

    @Override
    protected void responseProducer(VCSGisRequest req, Writer response_contents) throws IOException {
        LOGGER.debug("===: [" + this.getName() + "] responseProducer  1");
        VCSGisEntitiesRequest request = (VCSGisEntitiesRequest) req;
        
        // Only the namespace and repository URL are used below; the other keys are fetched but not
        // read here.
        Map<String, String> wfs_info = this.getRepository().getConfigValues(
                new String[]{
                    "WFS_TITLE",
                    "WFS_ABSTRACT",
                    "WFS_KEYWORDS",
                    "WFS_PROVIDERNAME",
                    "WFS_PROVIDERSITE",
                    "WFS_NAMESPACE",
                    "REPOSITORY_URL",
                });
        // Missing keys fall back to defaults, so an unconfigured repository yields the prefix
        // "vcsgis" bound to the default localhost URL.
        String namespace = wfs_info.getOrDefault("WFS_NAMESPACE", "vcsgis");
        String repository_url = wfs_info.getOrDefault("REPOSITORY_URL", "http://localhost:9810");
        List<VCSGisEntity> entities = request.getRepositoryEntities();
        
        VCSGisEntity entity = null;
        // Matching ignores case, so TYPENAME "ROADS" selects the entity "roads". The loop has no
        // break, so if several names match, the last one wins.
        for( VCSGisEntity cur_entity: entities ) {
            if( StringUtils.equalsIgnoreCase(TYPENAME, cur_entity.getEntityName()) ) {
                entity = cur_entity;
            }
        }
        if( entity == null ) {
            // A missing TYPENAME, or one no entity has, gets an OGC exception report, not a schema.
            this.notifyResponseConsumers();
            IOUtils.write("<?xml version='1.0' encoding=\"UTF-8\" ?>\n"
                    + "<ServiceExceptionReport version=\"1.2.0\" xmlns=\"http://www.opengis.net/ogc\">\n"
                    + "<ServiceException code=\"InvalidParameterValue\" locator=\"TYPENAME\">No entity has that type name.</ServiceException>\n"
                    + "</ServiceExceptionReport>\n", response_contents);
            IOUtils.closeQuietly(response_contents);
            return;
        }
        
        StringBuilder builder = new StringBuilder();
        builder.append("<?xml version='1.0' encoding=\"UTF-8\" ?>\n");
        // The target namespace and the namespace prefix are both bound to the repository URL. This
        // lets the "prefix:NameType" reference below resolve to the complexType declared in this
        // same schema.
        builder.append("<schema\n");
        builder.append("   targetNamespace=\"").append(repository_url).append("\"\n");
        builder.append("   xmlns:").append(namespace).append("=\"").append(repository_url).append("\"\n");
        builder.append("   xmlns:ogc=\"http://www.opengis.net/ogc\"\n");
        builder.append("   xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\n");
        builder.append("   xmlns=\"http://www.w3.org/2001/XMLSchema\"\n");
        builder.append("   xmlns:gml=\"http://www.opengis.net/gml\"\n");
        builder.append("   elementFormDefault=\"qualified\"");
        builder.append("   version=\"0.1\" ");
        builder.append("   >\n");
        
        // Imports the GML schema so that gml:_Feature, gml:AbstractFeatureType and
        // gml:GeometryPropertyType can be referenced.
        builder.append("<import \n");
        builder.append("   namespace=\"http://www.opengis.net/gml\" \n");
        builder.append("   schemaLocation=\"http://schemas.opengis.net/gml/3.1.1/base/gml.xsd\"\n");
        builder.append("   />\n");
        
        // For entity "roads" with prefix "vcsgis", this declares element "roads" of type
        // "vcsgis:roadsType", which may stand in for gml:_Feature.
        builder.append("<element name=\"").append(entity.getEntityName()).append("\" type=\"").append(namespace).append(":").append(entity.getEntityName()).append("Type\" substitutionGroup=\"gml:_Feature\"/>\n");
        builder.append("<complexType name=\"");
        builder.append(entity.getEntityName());
        builder.append("Type\">\n");

        builder.append("<complexContent>\n");
        builder.append("<extension base=\"gml:AbstractFeatureType\">\n");
        builder.append("<sequence>\n");
        
            FeatureType ft = entity.getFeatureType();
            // One element per attribute, in the feature type's iteration order. Attribute names
            // are appended without XML escaping.
            for(FeatureAttributeDescriptor attr : ft) {
                // Maps the solveLin data type code of each attribute to an XSD/GML type
                switch(attr.getType()) {
                    case 1:
                        builder.append("<element name=\"").append(attr.getName()).append("\" type=\"xsd:boolean\"/>\n");
                        break;
                    case 2:
                        builder.append("<element name=\"").append(attr.getName()).append("\" type=\"xsd:byte\"/>\n");
                        break;
                    case 5:
                        builder.append("<element name=\"").append(attr.getName()).append("\" type=\"xsd:long\"/>\n");
                        break;
                    case 4:
                        builder.append("<element name=\"").append(attr.getName()).append("\" type=\"xsd:int\"/>\n");
                        break;
                    case 6:
                        builder.append("<element name=\"").append(attr.getName()).append("\" type=\"xsd:float\"/>\n");
                        break;
                    // Both of these codes map to xsd:double.
                    case 7:
                    case 19:
                        builder.append("<element name=\"").append(attr.getName()).append("\" type=\"xsd:double\"/>\n");
                        break;
                    case 9:
                        builder.append("<element name=\"").append(attr.getName()).append("\" type=\"xsd:date\"/>\n");
                        break;
                    case 10:
                        builder.append("<element name=\"").append(attr.getName()).append("\" type=\"xsd:time\"/>\n");
                        break;
                    case 11:
                        builder.append("<element name=\"").append(attr.getName()).append("\" type=\"xsd:dateTime\"/>\n");
                        break;
                    // Only this element gets minOccurs="0". Every other element relies on the XSD
                    // default of exactly one occurrence.
                    case 66:
                        builder.append("<element name=\"").append(attr.getName()).append("\" type=\"gml:GeometryPropertyType\" minOccurs=\"0\" maxOccurs=\"1\"/>\n");
                        break;
                    // Any type code not listed above is described as xsd:string.
                    default:
                        builder.append("<element name=\"").append(attr.getName()).append("\" type=\"xsd:string\"/>\n");
                        break;
                }
            }
        
        // These closing tags must mirror the opening order above: sequence, extension,
        // complexContent, complexType, schema.
        builder.append("</sequence>\n");
        builder.append("</extension>\n");
        builder.append("</complexContent>\n");
        builder.append("</complexType>\n");
        builder.append("</schema>\n");

        LOGGER.debug("===: [" + this.getName() + "] responseProducer  5 notifyResponseConsumers");
        // Consumers are notified after the schema is fully built and before it is written, the
        // same order as on the exception path.
        this.notifyResponseConsumers();

        LOGGER.debug("===: [" + this.getName() + "] responseProducer  6 write json");
        IOUtils.write(builder.toString(),response_contents);
        LOGGER.debug("===: [" + this.getName() + "] responseProducer  7 flush");
        response_contents.flush();
        LOGGER.debug("===: [" + this.getName() + "] responseProducer  8 close");
        // Closing the writer ends the response; nothing can be written after this.
        IOUtils.closeQuietly(response_contents);
        LOGGER.debug("===: [" + this.getName() + "] responseProducer  9 return");
    }

    
}
