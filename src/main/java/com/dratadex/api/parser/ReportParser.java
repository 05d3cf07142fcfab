/*
 * Builds report objects from XML DOM trees. Each public entry point takes either a parsed Document
 * or a String, which getDocumentFromString from DratadexParser turns into a Document. From there,
 * getReport, getView and the helpers they call walk the tree from the top down, one level per
 * method. At each level a child is recognised by looking up its node name in one of the private
 * tag enums. Names the enum does not know, including whitespace text nodes named #text, come back
 * as null and are skipped. Required attributes are read as getNamedItem(...).getNodeValue() with
 * no check, so a missing one throws NullPointerException, and the only state shared between calls
 * is the static date formatter.
 */
package com.dratadex.api.parser;

import com.dratadex.api.objects.report.Collection;
import com.dratadex.api.objects.report.Metadata;
import com.dratadex.api.objects.report.Report;
import com.dratadex.api.objects.report.VisualizationOptions;
import com.dratadex.api.objects.report.data.Data;
import com.dratadex.api.objects.report.data.DataRow;
import com.dratadex.api.objects.report.view.View;
import com.dratadex.api.objects.report.view.attributes.Attribute;
import com.dratadex.api.objects.report.view.attributes.AttributesOrigin;
import com.dratadex.api.objects.report.view.axes.Axis;
import com.dratadex.api.objects.report.view.axes.AxisSort;
import com.dratadex.api.objects.report.view.axes.GroupFilter;
import com.dratadex.api.objects.report.view.axes.GroupingAxisLayer;
import com.dratadex.api.objects.report.view.axes.Layer;
import com.dratadex.api.objects.report.view.axes.LayerGroupSorting;
import com.dratadex.api.objects.report.view.axes.LayerQueryGrouping;
import com.dratadex.api.objects.report.view.axes.QueryValue;
import com.dratadex.api.objects.report.view.axes.ValuesAxislayer;
import com.dratadex.api.objects.report.view.filter.FieldFilter;
import com.dratadex.api.objects.report.view.filter.FieldFilterValue;
import com.dratadex.api.objects.report.view.filter.Filter;
import com.dratadex.api.objects.report.view.filter.RelativeTimePeriod;
import com.dratadex.api.objects.report.view.filter.RelativeTimePeriodFilter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Parser for reports.
 */
public final class ReportParser extends DratadexParser {

    /**
     * The Z is quoted, so it is matched as a literal character and not read as a zone offset. It
     * marks UTC, so the formatter reads the time in UTC. Input must look like yyyy-MM-ddTHH:mm:ssZ.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

    static {
        // The static initializer runs once, when the class loads, so every parse sees the UTC zone
        // already set.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * The root element is itself treated as the report: its own name is not checked, and only its
     * children are read.
     */
    public static Report createReport(Document reportDocument) {
        // getReport fills the Report from whichever known children are present, so any field with
        // no matching child stays at the Report default.
        return getReport(reportDocument.getDocumentElement());
    }

    /**
     * The string is parsed into a Document first, then handled like the Document overload.
     */
    public static Report createReport(String reportDocument) {
        return createReport(getDocumentFromString(reportDocument));
    }

    /**
     * The root is a container element. Only its direct children named "report" become reports, and
     * they are added in document order. A report nested deeper is not found, and a root with no
     * report children gives an empty list.
     */
    public static List<Report> createReports(Document reportsDocument) {
        List<Report> reports = new ArrayList<Report>();
        Node child;
        for(int i = 0; i < reportsDocument.getDocumentElement().getChildNodes().getLength(); i++) {
            child = reportsDocument.getDocumentElement().getChildNodes().item(i);
            // Text and comment children have names such as #text, which get maps to null, so they
            // fail the test below.
            ReportElement elem = ReportElement.get(child.getNodeName());
            if (elem != null && elem.equals(ReportElement.Report))
                reports.add(getReport(child));
        }
        return reports;
    }

    public static List<Report> createReports(String reportsDocument) {
        return createReports(getDocumentFromString(reportsDocument));
    }

    /**
     * getElementsByTagName searches the whole document in document order, so the first "view"
     * element at any depth is taken. If there is none, item(0) returns null and getView fails with
     * NullPointerException when it reads the child nodes.
     */
    public static View createReportView(Document reportViewDocument) {
        return getView(reportViewDocument.getElementsByTagName(ReportElement.View.value).item(0));
   }

    /**
     * The string is parsed into a Document and then passed to the Document overload above.
     */
    public static View createReportView(String reportViewDocument) {
        return createReportView(getDocumentFromString(reportViewDocument));
    }

    /**
     * Collects every "origin" child in order through getOriginAttribute. A node with no such
     * children gives an empty list, never null. The same helper serves the view's attributes, axis
     * sorts and query values.
     */
    private static List<AttributesOrigin> getOriginAttributes(Node attributesNode) {
        List<AttributesOrigin> originAttributes = new ArrayList<AttributesOrigin>();

        for(int i=0; i < attributesNode.getChildNodes().getLength(); i++) {
            Node child = attributesNode.getChildNodes().item(i);
            ReportAttributesElement elem = ReportAttributesElement.get(child.getNodeName());
            if (elem != null && elem.equals(ReportAttributesElement.Origin))
                originAttributes.add(getOriginAttribute(child));
        }
        return originAttributes;
    }

    /**
     * Each "axis" child becomes one Axis, and its required name attribute is read before its
     * children. Other children, such as whitespace, are skipped. The result keeps the axes in
     * document order.
     */
    private static List<Axis> getAxes(Node axesNode) {
        List<Axis> axes = new ArrayList<Axis>();
        Node axisNode;
        Node child;
        for (int i=0; i < axesNode.getChildNodes().getLength(); i++) {
            axisNode = axesNode.getChildNodes().item(i);
            // elem is reused for the inner lookups, so after the inner loop it no longer holds
            // Axis, but the test here runs again for each outer child.
            ReportViewAxisElement elem = ReportViewAxisElement.get(axisNode.getNodeName());
            if (elem != null && elem.equals(ReportViewAxisElement.Axis)) {
                Axis axis = new Axis();

                NamedNodeMap entryAttributes = axisNode.getAttributes();
                axis.setName(entryAttributes.getNamedItem("name").getNodeValue());

                for (int j=0; j < axisNode.getChildNodes().getLength(); j++) {
                    child = axisNode.getChildNodes().item(j);
                    // Child names are resolved with the same enum, and only layers and axissorting
                    // have a case. Any other known tag under an axis, for example a nested axis,
                    // matches no case and is ignored.
                    elem = ReportViewAxisElement.get(child.getNodeName());
                    if (elem != null)
                        switch (elem) {
                            case Layers: axis.setLayers(getLayers(child)); break;
                            case AxisSorting: axis.setAxisSortings(getAxisSortings(child)); break;
                        }
                }
                axes.add(axis);
            }
        }
        return axes;
    }

    /**
     * Each "axissort" child becomes an AxisSort, and both of its flags are required.
     * Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or "1" become
     * false rather than failing.
     */
    private static List<AxisSort> getAxisSortings(Node axisSortingsNode) {
        List<AxisSort> axisSortings = new ArrayList<AxisSort>();
        Node axisSortNode;
        Node child;
        ReportViewAxisElement elem;
        for (int i=0; i < axisSortingsNode.getChildNodes().getLength(); i++) {
            axisSortNode = axisSortingsNode.getChildNodes().item(i);
            elem = ReportViewAxisElement.get(axisSortNode.getNodeName());
            if (elem != null && elem.equals(ReportViewAxisElement.AxisSort)) {
                AxisSort axisSort = new AxisSort();
                NamedNodeMap entryAttributes = axisSortNode.getAttributes();
                axisSort.setAscending(Boolean.parseBoolean(entryAttributes.getNamedItem("ascending").getNodeValue()));
                axisSort.setBreakHierarchies(Boolean.parseBoolean(entryAttributes.getNamedItem("breakhierarchies").getNodeValue()));

                // A sort can carry a queryvalue child, an attributes child, or both. They may come
                // in either order, since each is matched by its name.
                for (int j=0; j < axisSortNode.getChildNodes().getLength(); j++) {
                    child = axisSortNode.getChildNodes().item(j);
                    elem = ReportViewAxisElement.get(child.getNodeName());
                    if (elem != null)
                        switch (elem) {
                            case QueryValue: axisSort.setQueryValue(getQueryValue(child)); break;
                            case Attributes: axisSort.setAttributes(getOriginAttributes(child)); break;
                        }
                }
                axisSortings.add(axisSort);
            }
        }
        return axisSortings;
    }

    private static List<Collection> getCollections(Node child) {
        return null;
    }

    /**
     * Reads the text of the element's first child as the whole date string. The formatter is
     * lenient by default, so an out-of-range field rolls over: month 13 becomes January of the
     * next year. DateFormat.parse(String) also stops at the end of the match, so characters after
     * the pattern are ignored.
     */
    private static Date getCreatedDateTime(Node child) {
        try {
            // Any failure ends in an unchecked RuntimeException that wraps the cause. This covers
            // a missing text child, which gives a NullPointerException, and a string that does not
            // match the pattern. The shared formatter is not thread-safe, so one parse at a time.
            synchronized (dateFormat) {
                // getFirstChild is null for an empty element such as <created_datetime/>, and that
                // NullPointerException is what the catch below wraps.
                return dateFormat.parse(child.getFirstChild().getNodeValue());
            }
        } catch (Exception e) {
           throw new RuntimeException("Unexpected exception parsing date.", e);
        }
    }

    /**
     * The required cols and rows attributes are parsed with Integer.parseInt, so a non-numeric
     * value throws NumberFormatException. The totals are stored exactly as given; the row loop
     * below neither reads nor checks them.
     */
    private static Data getData(Node dataNode) {
        Data reportData = new Data();

        reportData.setTotalColumns(Integer.parseInt(dataNode.getAttributes().getNamedItem("cols").getNodeValue()));
        reportData.setTotalRows(Integer.parseInt(dataNode.getAttributes().getNamedItem("rows").getNodeValue()));

        Node rowCellNode;
        DataRow reportDataRow;
        List<String> cells;
        List<DataRow> rows = new ArrayList<DataRow>();
        for (int i = 0; i < dataNode.getChildNodes().getLength(); i++) {
            reportDataRow = new DataRow();
            // Every child that has children of its own becomes a DataRow, whatever its name.
            // Whitespace text has no children, so it is skipped, but a row holding only whitespace
            // has one child and becomes a row with an empty cell list.
            if ((dataNode.getChildNodes().item(i).getChildNodes().getLength() > 0)) {
                cells = new ArrayList<String>();
                for (int j = 0; j < dataNode.getChildNodes().item(i).getChildNodes().getLength(); j++){
                    rowCellNode = dataNode.getChildNodes().item(i).getChildNodes().item(j);
                    // Cells are matched by local name, so a prefixed x:cell also counts. Calling
                    // equals on the constant means a null local name just fails the test instead
                    // of throwing.
                    if (rowCellNode!=null && ReportDataElement.Cell.value.equals(rowCellNode.getLocalName())){
                        // <cell/> adds null, so later cells keep their column positions:
                        // <cell>a</cell><cell/><cell>c</cell> gives ["a", null, "c"]. Only the
                        // first child's value is taken, so text split by a comment keeps only its
                        // first part.
                        if (rowCellNode.hasChildNodes()) {
                            cells.add(rowCellNode.getFirstChild().getNodeValue());
                        } else {
                            cells.add(null);
                        }
                    }
                }
                reportDataRow.setCells(cells);
                rows.add(reportDataRow);
            }
        }
        reportData.setReportDataRows(rows);

        return reportData;
    }

    /**
     * field and inclusive are required, while entity is read only when present. The values come in
     * one of two shapes: a single value attribute, handled at the end, or "values" children
     * holding "value" elements.
     */
    private static FieldFilter getFieldFilter(Node fieldFilterNode) {
        FieldFilter fieldFilter = new FieldFilter();
        NamedNodeMap entryAttributes = fieldFilterNode.getAttributes();
        fieldFilter.setField(entryAttributes.getNamedItem("field").getNodeValue());
        fieldFilter.setInclusive(Boolean.parseBoolean(entryAttributes.getNamedItem("inclusive").getNodeValue()));
        if (entryAttributes.getNamedItem("entity") != null)
            fieldFilter.setEntity(entryAttributes.getNamedItem("entity").getNodeValue());

        // No single value attribute: the values come as a list of child nodes
        if (entryAttributes.getNamedItem("value") == null) {
            Node fieldFilterValuesNode;
            for (int i = 0; i < fieldFilterNode.getChildNodes().getLength(); i++) {
                fieldFilterValuesNode = fieldFilterNode.getChildNodes().item(i);
                ReportFieldFilterElement elem = ReportFieldFilterElement.get(fieldFilterValuesNode.getNodeName());
                // Only the first "values" child is read, because the method returns as soon as it
                // has parsed one. With no such child, the loop ends and setValues is never called.
                if (elem != null && elem.equals(ReportFieldFilterElement.FieldFilterValues)) {
                    // Get the list of values for this field filter
                    List<FieldFilterValue> values = new ArrayList<FieldFilterValue>();
                    Node fieldFilterValueNode;
                    for (int j = 0; j < fieldFilterValuesNode.getChildNodes().getLength(); j++) {
                        fieldFilterValueNode = fieldFilterValuesNode.getChildNodes().item(j);
                        elem = ReportFieldFilterElement.get(fieldFilterValueNode.getNodeName());
                        if (elem != null && elem.equals(ReportFieldFilterElement.FieldFilterValue)) {
                            FieldFilterValue value = new FieldFilterValue();
                            // The map is reused for each value element. That is harmless, because
                            // the filter's own attributes were all read above and the method
                            // returns right after this loop.
                            entryAttributes = fieldFilterValueNode.getAttributes();
                            value.setValue(entryAttributes.getNamedItem("value").getNodeValue());
                            values.add(value);
                        }
                    }
                    fieldFilter.setValues(values);
                    return fieldFilter;
                }
            }
            return fieldFilter;
        }
        // This means we've a simple report filter on a single value
        List<FieldFilterValue> values = new ArrayList<FieldFilterValue>();
        FieldFilterValue value = new FieldFilterValue();
        // The value attribute is wrapped in a one-element list, so callers see the same list shape
        // as in the child-node form.
        value.setValue(entryAttributes.getNamedItem("value").getNodeValue());
        values.add(value);
        fieldFilter.setValues(values);
        return fieldFilter;
    }

    /**
     * Both fieldfilter and relativetimeperiodfilter children go into one List of Filter in
     * document order, so callers must check which subtype each entry is. The other tags in the
     * enum, such as values or relativetimeperiods, match no case at this level and are ignored.
     */
    private static List<Filter> getFieldFilters(Node fieldFiltersNode) {
        List<Filter> fieldFilters = new ArrayList<Filter>();
        Node child;
        for (int i = 0; i < fieldFiltersNode.getChildNodes().getLength(); i++) {
            child = fieldFiltersNode.getChildNodes().item(i);
            ReportFieldFilterElement elem = ReportFieldFilterElement.get(child.getNodeName());
            if (elem != null)
                switch (elem) {
                    case FieldFilter: fieldFilters.add(getFieldFilter(child)); break;
                    case RelativeTimePeriodFilter: fieldFilters.add(getRelativeTimePeriodFilter(child)); break;
                }
        }
        return fieldFilters;
    }

    /**
     * Both flags are required, and each is true only when its text is "true" in any letter case.
     * Child nodes of the element are not read.
     */
    private static LayerGroupSorting getGroupSorting(Node groupSortingNode) {
        LayerGroupSorting groupSorting = new LayerGroupSorting();

        NamedNodeMap entryAttributes = groupSortingNode.getAttributes();
        groupSorting.setAscending(Boolean.parseBoolean(entryAttributes.getNamedItem("ascending").getNodeValue()));
        groupSorting.setSortByCaption(Boolean.parseBoolean(entryAttributes.getNamedItem("sortbycaption").getNodeValue()));

        return groupSorting;
    }

    /**
     * Two kinds of layer, told apart by element name, share one list in document order. A grouping
     * layer needs five attributes and may hold querygrouping, groupsorting and groupfilters
     * children. A values layer has no attributes and reads only its "values" child.
     */
    private static List<Layer> getLayers(Node layersNode) {
        List<Layer> layers = new ArrayList<Layer>();
        Node layerNode;
        Node child;
        for (int i=0; i < layersNode.getChildNodes().getLength(); i++) {
            layerNode = layersNode.getChildNodes().item(i);
            ReportViewAxisElement elem = ReportViewAxisElement.get(layerNode.getNodeName());
            if (elem != null)
                switch (elem) {
                    case GroupingAxisLayer: {
                        GroupingAxisLayer groupingAxisLayer = new GroupingAxisLayer();

                        NamedNodeMap entryAttributes = layerNode.getAttributes();
                        groupingAxisLayer.setLeadingTotals(Boolean.parseBoolean(entryAttributes.getNamedItem("leadingtotals").getNodeValue()));
                        groupingAxisLayer.setTrailingTotals(Boolean.parseBoolean(entryAttributes.getNamedItem("trailingtotals").getNodeValue()));
                        // hierarchy and hierarchydisplay are kept as raw strings; nothing here
                        // checks them against a set of allowed values.
                        groupingAxisLayer.setHierarchy(entryAttributes.getNamedItem("hierarchy").getNodeValue());
                        groupingAxisLayer.setHierarchyDisplay(entryAttributes.getNamedItem("hierarchydisplay").getNodeValue());
                        groupingAxisLayer.setDrillable(Boolean.parseBoolean(entryAttributes.getNamedItem("drillable").getNodeValue()));

                        for (int j=0; j < layerNode.getChildNodes().getLength(); j++) {
                            child = layerNode.getChildNodes().item(j);
                            elem = ReportViewAxisElement.get(child.getNodeName());
                            if (elem != null)
                                switch (elem) {
                                    case QueryGrouping: groupingAxisLayer.setQueryGrouping(getQueryGrouping(child)); break;
                                    case GroupSorting: groupingAxisLayer.setGroupSorting(getGroupSorting(child)); break;
                                    case GroupFilters: groupingAxisLayer.setGroupFilters(getGroupFilters(child)); break;
                                }
                        }
                        layers.add(groupingAxisLayer);
                        break;
                    }
                    case ValuesAxisLayer: {
                        ValuesAxislayer valuesaxislayer = new ValuesAxislayer();
                        for (int j=0; j < layerNode.getChildNodes().getLength(); j++) {
                            child = layerNode.getChildNodes().item(j);
                            elem = ReportViewAxisElement.get(child.getNodeName());
                            // Each "values" child found is parsed into the layer's value list.
                            // Other children of the layer are skipped.
                            if (elem != null && elem.equals(ReportViewAxisElement.Values))
                                valuesaxislayer.setValues(getQueryValues(child));
                        }
                        layers.add(valuesaxislayer);
                        break;
                    }
                }
        }
        return layers;
    }

    /**
     * Each "groupfilter" child needs a comparator attribute, kept as a raw string. It may hold a
     * queryvalue and a comparatorattributes child, and filters with neither are still added.
     */
    private static List<GroupFilter> getGroupFilters(Node groupFiltersNode) {
        List<GroupFilter> groupFilters = new ArrayList<GroupFilter>();
        Node groupFilterNode;
        Node child;
        for(int i=0; i<groupFiltersNode.getChildNodes().getLength(); i++) {
            groupFilterNode = groupFiltersNode.getChildNodes().item(i);
            ReportViewAxisElement elem = ReportViewAxisElement.get(groupFilterNode.getNodeName());
            if (elem != null && elem.equals(ReportViewAxisElement.GroupFilter)) {
                GroupFilter groupFilter = new GroupFilter();

                NamedNodeMap entryAttributes = groupFilterNode.getAttributes();
                groupFilter.setComparator(entryAttributes.getNamedItem("comparator").getNodeValue());
                for(int j=0; j < groupFilterNode.getChildNodes().getLength(); j++) {
                    child = groupFilterNode.getChildNodes().item(j);
                    elem = ReportViewAxisElement.get(child.getNodeName());
                    if (elem != null)
                        switch (elem) {
                            case QueryValue: groupFilter.setQueryValue(getQueryValue(child)); break;
                            case ComparatorAttributes: {
                                Node attributeNode;
                                List<Attribute> attributes = new ArrayList<Attribute>();
                                // The entries inside comparatorattributes are looked up in
                                // ReportAttributesElement, because "attribute" is defined in that
                                // enum and not in ReportViewAxisElement.
                                for(int k=0; k < child.getChildNodes().getLength(); k++) {
                                    attributeNode = child.getChildNodes().item(k);
                                    ReportAttributesElement attributeElem = ReportAttributesElement.get(attributeNode.getNodeName());
                                    if (attributeElem != null && attributeElem.equals(ReportAttributesElement.Attribute))
                                        attributes.add(getAttribute(attributeNode));
                                }
                                groupFilter.setComparatorAttributes(attributes);
                                break;
                            }
                        }
                }
                groupFilters.add(groupFilter);
            }
        }
        return groupFilters;
    }

    /**
     * Every child with an attribute map becomes a key/value Metadata. In DOM only elements have
     * such a map, so text and comment children give null and are skipped. The child's element name
     * is not checked, and a HashSet does not keep the document order.
     */
    private static Set<Metadata> getMetadata(Node metadataNode) {
        Set<Metadata> metadatas = new HashSet<Metadata>();
        for (int i=0; i < metadataNode.getChildNodes().getLength(); i++) {
            NamedNodeMap entryAttributes = metadataNode.getChildNodes().item(i).getAttributes();
            if (entryAttributes != null) {
                // key and value are both required, and either one missing throws
                // NullPointerException.
                Metadata reportMetadata = new Metadata(entryAttributes.getNamedItem("key").getNodeValue(), entryAttributes.getNamedItem("value").getNodeValue());
                metadatas.add(reportMetadata);
            }
        }
        return metadatas;
    }

    /**
     * The name attribute is required. Each "attribute" child is parsed by getAttribute, and other
     * children are skipped. An origin with no attribute children still gets an empty list.
     */
    private static AttributesOrigin getOriginAttribute(Node attributeOriginNode) {
        AttributesOrigin originAttribute = new AttributesOrigin();

        NamedNodeMap entryAttributes = attributeOriginNode.getAttributes();
        originAttribute.setName(entryAttributes.getNamedItem("name").getNodeValue());

        Node child;
        List<Attribute> reportsAttributes = new ArrayList<Attribute>();
        for (int i = 0; i < attributeOriginNode.getChildNodes().getLength(); i++) {
            child = attributeOriginNode.getChildNodes().item(i);
                ReportAttributesElement elem = ReportAttributesElement.get(child.getNodeName());
                if (elem != null && elem.equals(ReportAttributesElement.Attribute))
                    reportsAttributes.add(getAttribute(child));
        }
        originAttribute.setReportAttributes(reportsAttributes);
        return originAttribute;
    }

    /**
     * name, type and value are all required and kept as strings. type is stored beside the value
     * but is never used to convert it.
     */
    private static Attribute getAttribute(Node attributeNode) {
        Attribute attribute = new Attribute();
        NamedNodeMap entryAttributes = attributeNode.getAttributes();
        attribute.setName(entryAttributes.getNamedItem("name").getNodeValue());
        attribute.setType(entryAttributes.getNamedItem("type").getNodeValue());
        attribute.setValue(entryAttributes.getNamedItem("value").getNodeValue());
        return attribute;
    }


    /**
     * entity is required. Each "properties" child is parsed as a list of query values through
     * getQueryValues, the same helper that values layers use.
     */
    private static LayerQueryGrouping getQueryGrouping(Node queryGroupingNode) {
        LayerQueryGrouping queryGrouping = new LayerQueryGrouping();
        NamedNodeMap entryAttributes = queryGroupingNode.getAttributes();
        queryGrouping.setEntity(entryAttributes.getNamedItem("entity").getNodeValue());
        Node child;
        for (int i=0; i < queryGroupingNode.getChildNodes().getLength(); i++) {
            child = queryGroupingNode.getChildNodes().item(i);
            ReportViewAxisElement elem = ReportViewAxisElement.get(child.getNodeName());
            if (elem != null && elem.equals(ReportViewAxisElement.Properties))
                queryGrouping.setProperties(getQueryValues(child));
        }
        return queryGrouping;
    }


    /**
     * Only "queryvalue" children are taken, in document order, and a node with none gives an empty
     * list.
     */
    private static List<QueryValue> getQueryValues(Node queryValuesNode) {
        List<QueryValue> queryValues = new ArrayList<QueryValue>();
        Node queryValueNode;
        for(int i=0; i<queryValuesNode.getChildNodes().getLength(); i++) {
            queryValueNode = queryValuesNode.getChildNodes().item(i);
            ReportViewAxisElement elem = ReportViewAxisElement.get(queryValueNode.getNodeName());
            if (elem != null && elem.equals(ReportViewAxisElement.QueryValue))
                queryValues.add(getQueryValue(queryValueNode));
        }
        return queryValues;
    }

    /**
     * entity and aggregator are required, while field is set only when present, so an aggregate
     * over a whole entity can omit it.
     */
    private static QueryValue getQueryValue(Node queryValueNode) {
        QueryValue queryValue = new QueryValue();

        NamedNodeMap entryAttributes = queryValueNode.getAttributes();
        queryValue.setEntity(entryAttributes.getNamedItem("entity").getNodeValue());
        queryValue.setAggregator(entryAttributes.getNamedItem("aggregator").getNodeValue());

        if (entryAttributes.getNamedItem("field") != null)
            queryValue.setField(entryAttributes.getNamedItem("field").getNodeValue());

        Node attributesNode;
        for(int j=0; j < queryValueNode.getChildNodes().getLength(); j++) {
            attributesNode = queryValueNode.getChildNodes().item(j);
            ReportViewAxisElement elem = ReportViewAxisElement.get(attributesNode.getNodeName());
            if (elem != null && elem.equals(ReportViewAxisElement.Attributes)) {
                queryValue.setAttributes(getOriginAttributes(attributesNode));
                // The break means only the first "attributes" child is parsed; later ones are
                // ignored.
                break;
            }
        }

        return queryValue;
    }

    /**
     * field, inclusive and calendar are required. The periods come from the first
     * "relativetimeperiods" child only, because of the break below. Without that child,
     * setRelativeTimePeriods is never called.
     */
    private static RelativeTimePeriodFilter getRelativeTimePeriodFilter(Node relativeTimePeriodFilterNode) {
        RelativeTimePeriodFilter relativeTimePeriodFilter = new RelativeTimePeriodFilter();

        NamedNodeMap entryAttributes = relativeTimePeriodFilterNode.getAttributes();
        relativeTimePeriodFilter.setField(entryAttributes.getNamedItem("field").getNodeValue());
        relativeTimePeriodFilter.setInclusive(Boolean.parseBoolean(entryAttributes.getNamedItem("inclusive").getNodeValue()));
        relativeTimePeriodFilter.setCalendar(entryAttributes.getNamedItem("calendar").getNodeValue());

        Node relativeTimePeriodsNode;
        for (int i=0; i < relativeTimePeriodFilterNode.getChildNodes().getLength(); i++) {
            relativeTimePeriodsNode = relativeTimePeriodFilterNode.getChildNodes().item(i);
            ReportFieldFilterElement elem = ReportFieldFilterElement.get(relativeTimePeriodsNode.getNodeName());
            if (elem != null && elem.equals(ReportFieldFilterElement.RelativeTimePeriods)) {
                Node relativeTimePeriodNode;
                List<RelativeTimePeriod> relativeTimePeriods = new ArrayList<RelativeTimePeriod>();
                for (int j=0; j < relativeTimePeriodsNode.getChildNodes().getLength(); j++) {
                    relativeTimePeriodNode = relativeTimePeriodsNode.getChildNodes().item(j);
                    elem = ReportFieldFilterElement.get(relativeTimePeriodNode.getNodeName());
                    if (elem != null && elem.equals(ReportFieldFilterElement.RelativeTimePeriod)) {
                        RelativeTimePeriod relativeTimePeriod = new RelativeTimePeriod();
                        // The map is reused for each period; the filter's own attributes were
                        // already read above, so nothing is lost.
                        entryAttributes = relativeTimePeriodNode.getAttributes();
                        // rangeend and rangestart must be whole numbers in int range. parseInt
                        // accepts a sign, so "-3" becomes -3, but "1.5" or an empty value throws
                        // NumberFormatException.
                        relativeTimePeriod.setRangeEnd(Integer.parseInt(entryAttributes.getNamedItem("rangeend").getNodeValue()));
                        relativeTimePeriod.setRangeStart(Integer.parseInt(entryAttributes.getNamedItem("rangestart").getNodeValue()));
                        relativeTimePeriod.setTimePeriod(entryAttributes.getNamedItem("timeperiod").getNodeValue());
                        // referencetime is optional and parsed as a long, so values past the int
                        // range still fit.
                        if (entryAttributes.getNamedItem("referencetime") != null)
                            relativeTimePeriod.setReferenceTime(Long.parseLong(entryAttributes.getNamedItem("referencetime").getNodeValue()));
                        relativeTimePeriods.add(relativeTimePeriod);
                    }
                }
                relativeTimePeriodFilter.setRelativeTimePeriods(relativeTimePeriods);
                break;
            }
        }
        return relativeTimePeriodFilter;
    }

    /**
     * Walks the report's children, sending each known tag to its parser. Scalar fields go through
     * getInteger, getString and getBoolean from DratadexParser. The tags may come in any order,
     * and missing ones leave their fields untouched.
     */
    private static Report getReport(Node reportNode) {
        Report report = new Report();
        Node child;
        for(int i=0; i < reportNode.getChildNodes().getLength(); i++) {
            child = reportNode.getChildNodes().item(i);
            ReportElement elem = ReportElement.get(child.getNodeName());
            if (elem != null)
                switch (elem) {
                    case ID: report.setId(getInteger(child)); break;
                    case Name: report.setName(getString(child)); break;
                    case OwnerID: report.setOwnerID(getInteger(child)); break;
                    case Deleted: report.setDeleted(getBoolean(child)); break;
                    case CreatedDateTime: report.setCreatedDate(getCreatedDateTime(child)); break;
                    // The metadata element wraps "measures" and "groups" children, and each is
                    // parsed into its own Metadata set.
                    case Metadata: {
                        Node metadataChild;
                        for (int j=0; j < child.getChildNodes().getLength(); j++) {
                            metadataChild = child.getChildNodes().item(j);
                            MetadataElement metadataElem = MetadataElement.get(metadataChild.getNodeName());
                            if (metadataElem != null)
                                switch (metadataElem) {
                                    case Measures: report.setMeasures(getMetadata(metadataChild)); break;
                                    case Groups: report.setGroups(getMetadata(metadataChild)); break;
                                }
                        } break;
                    }
                    case Visualization: report.setVisualizationOptions(getVisualization(child)); break;
                    case View: report.setReportView(getView(child)); break;
                    case Data: report.setReportData(getData(child)); break;
                }
        }
        return report;
    }

    /**
     * Reads the axes, fieldfilters and attributes children of a view. Both createReportView and
     * getReport use it, so the view parses the same way alone or inside a report.
     */
    private static View getView(Node viewNode) {
        View reportView = new View();
        Node child;
        for (int i=0; i < viewNode.getChildNodes().getLength(); i++) {
            child = viewNode.getChildNodes().item(i);
            ReportViewElement elem = ReportViewElement.get(child.getNodeName());
            if (elem != null)
                switch (elem) {
                    case Axes: reportView.setReportViewAxes(getAxes(child)); break;
                    case FieldFilters: reportView.setFieldFilters(getFieldFilters(child)); break;
                    case Collections: reportView.setCollections(getCollections(child)); break;
                    case Attributes: reportView.setAttributeOrigins(getOriginAttributes(child)); break;
                }
        }
        return reportView;
    }

    private static VisualizationOptions getVisualization(Node child) {
        return null;
    }

    /**
     * Maps the tag names of a report element and its children, plus the "report" wrapper that
     * createReports looks for, to constants.
     */
    private enum ReportElement {
        ID("id"),
        Name("name"),
        OwnerID("owner_id"),
        Deleted("deleted"),
        CreatedDateTime("created_datetime"),
        Metadata("metadata"),
        Visualization("vis"),
        View("view"),
        Data("data"),
        Report("report");

        private final String value;

        ReportElement(String value) {
            this.value = value;
        }

        /**
         * Scans values() in declaration order and compares each name exactly, so case matters:
         * "ID" does not match "id". Unknown names and null give null.
         */
        public static ReportElement get(String name) {
            for (ReportElement item : values()) {
                if (item.value.equals(name))
                    return item;
            }
            return null;
        }
    }


    /**
     * Tags read directly under a view by getView. "attributes" also exists in
     * ReportViewAxisElement, and keeping the enums apart lets the same tag be resolved by the
     * context that reads it.
     */
    private enum ReportViewElement {
        Axes("axes"),
        FieldFilters("fieldfilters"),
        Collections("collections"),
        Attributes("attributes");

        private final String value;

        ReportViewElement(String value) {
            this.value = value;
        }

        /**
         * Exact, case-sensitive match; any other name returns null, and getView skips it.
         */
        public static ReportViewElement get(String name) {
            for (ReportViewElement item : values()) {
                if (item.value.equals(name))
                    return item;
            }
            return null;
        }
    }


    /**
     * Covers every tag inside axes, layers, sortings, group filters and query values. Because one
     * enum serves all these levels, each reading method decides through its switch or equals check
     * which constants it accepts at its own level.
     */
    private enum ReportViewAxisElement {
        Axis("axis"),
        Layers("layers"),
        AxisSorting("axissorting"),
        GroupingAxisLayer("groupingaxislayer"),
        QueryGrouping("querygrouping"),
        GroupSorting("groupsorting"),
        Properties("properties"),
        QueryValue("queryvalue"),
        ValuesAxisLayer("valuesaxislayer"),
        Values("values"),
        Attributes("attributes"),
        AxisSort("axissort"),
        GroupFilters("groupfilters"),
        GroupFilter("groupfilter"),
        ComparatorAttributes("comparatorattributes");

        private final String value;

        ReportViewAxisElement(String value) {
            this.value = value;
        }

        /**
         * Linear scan over the fifteen constants, returning null when no name matches exactly.
         */
        public static ReportViewAxisElement get(String name) {
            for (ReportViewAxisElement item : values()) {
                if (item.value.equals(name))
                    return item;
            }
            return null;
        }
    }

    /**
     * Tags used by getFieldFilters, getFieldFilter and getRelativeTimePeriodFilter. The "values"
     * and "value" tags here belong only to field filters; the "values" of a values layer is
     * resolved through ReportViewAxisElement instead.
     */
    private enum ReportFieldFilterElement {
        FieldFilter("fieldfilter"),
        RelativeTimePeriodFilter("relativetimeperiodfilter"),
        RelativeTimePeriods("relativetimeperiods"),
        RelativeTimePeriod("relativetimeperiod"),
        FieldFilterValues("values"),
        FieldFilterValue("value");

        private final String value;

        ReportFieldFilterElement(String value) {
            this.value = value;
        }

        /**
         * Returns the constant whose tag equals name exactly, or null.
         */
        public static ReportFieldFilterElement get(String name) {
            for (ReportFieldFilterElement item : values()) {
                if (item.value.equals(name))
                    return item;
            }
            return null;
        }
    }


    /**
     * Holds the tag names of the data section. getData compares Cell.value with each node's local
     * name.
     */
    private enum ReportDataElement {
        Row("row"),
        Cell("cell");

        private final String value;

        ReportDataElement(String value) {
            this.value = value;
        }

        public static ReportDataElement get(String name) {
            for (ReportDataElement item : values()) {
                if (item.value.equals(name))
                    return item;
            }
            return null;
        }
    }


    /**
     * The "origin" and "attribute" tags shared by origin lists, origin entries and comparator
     * attributes.
     */
    private enum ReportAttributesElement {
        Origin("origin"),
        Attribute("attribute");

        private final String value;

        ReportAttributesElement(String value) {
            this.value = value;
        }

        /**
         * Exact, case-sensitive lookup that returns null for any other name.
         */
        public static ReportAttributesElement get(String name) {
            for (ReportAttributesElement item : values()) {
                if (item.value.equals(name))
                    return item;
            }
            return null;
        }
    }


    /**
     * The two children of a report's metadata element. Each is parsed by getMetadata into a
     * separate set on the Report.
     */
    private enum MetadataElement {
        Measures("measures"),
        Groups("groups");

        private final String value;

        MetadataElement(String value) {
            this.value = value;
        }

        /**
         * Returns the matching constant, or null, so getReport skips any other metadata child.
         */
        public static MetadataElement get(String name) {
            for (MetadataElement item : values()) {
                if (item.value.equals(name))
                    return item;
            }
            return null;
        }
    }
}
