package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import fr.ralrevex.android.fwk.graphique.gridpad.Filter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class GridPad2 {
    public static String defaultName;
    public final ArrayMap buttons = new ArrayMap(0);
    public int rows;
    public int columns;
    public int dividerWidth;
    public int policeSize;
    public int buttonsRadius;
    public int dividerColor;
    public int backgroundColor;
    public boolean fixed;
    public boolean changed;

    public GridPad2() {
        rows = 3;
        columns = 3;
        dividerWidth = 2;
        policeSize = 24;
        buttonsRadius = 0;
        dividerColor = -1;
        backgroundColor = -7829368;
        changed = true;
    }

    // Default grid pad marked as fixed
    public GridPad2(int unused) {
        this();
        fixed = true;
    }

    public GridPad2(GridPad2 gridPad) {
        rows = gridPad.rows;
        columns = gridPad.columns;
        dividerWidth = gridPad.dividerWidth;
        dividerColor = gridPad.dividerColor;
        policeSize = gridPad.policeSize;
        buttonsRadius = gridPad.buttonsRadius;
        backgroundColor = gridPad.backgroundColor;
        changed = true;
    }

    public static void readXml(Element element, GridPad2 gridPad) {
        try {
            String value = element.getAttribute("rows");
            int intValue = 3;
            try { intValue = Integer.parseInt(value); } catch (NumberFormatException ignored) {}
            gridPad.rows = intValue;
            value = element.getAttribute("columns");
            intValue = 3;
            try { intValue = Integer.parseInt(value); } catch (NumberFormatException ignored) {}
            gridPad.columns = intValue;
            value = element.getAttribute("dividerWidth");
            intValue = 2;
            try { intValue = Integer.parseInt(value); } catch (NumberFormatException ignored) {}
            gridPad.dividerWidth = intValue;
            value = element.getAttribute("dividerColor");
            intValue = -1;
            try { intValue = Color.parseColor(value); } catch (IllegalArgumentException ignored) {}
            gridPad.dividerColor = intValue;
            value = element.getAttribute("backgroundColor");
            intValue = -7829368;
            try { intValue = Color.parseColor(value); } catch (IllegalArgumentException ignored) {}
            gridPad.backgroundColor = intValue;
            value = element.getAttribute("buttonsRadius");
            intValue = 0;
            try { intValue = Integer.parseInt(value); } catch (NumberFormatException ignored) {}
            gridPad.buttonsRadius = intValue;
            value = element.getAttribute("policeSize");
            intValue = 24;
            try { intValue = Integer.parseInt(value); } catch (NumberFormatException ignored) {}
            gridPad.policeSize = intValue;
        } catch (NumberFormatException e) { return; }

        int index;
        Element element2, element3, element4;
        NodeList elements, elements2;
        GridPadButton button;
        ButtonPosition position;
        String attribute;
        Filter filter;
        GridPad2 gridPad2;

        elements = element.getElementsByTagName("GridPadButton");
        index =  elements.getLength();
        while (--index >= 0) {
            element2 = (Element) elements.item(index);
            // Only direct children belong to this grid pad
            if (element.equals(element2.getParentNode())) {
                try {
                    button = new GridPadButton();
                    position = new ButtonPosition();
                    attribute = element2.getAttribute("type");
                    button.setType((attribute == null || attribute.isEmpty()) ? ButtonType.NORMAL : ButtonType.valueOf(attribute));
                    attribute = element2.getAttribute("description");
                    if (attribute == null)
                        attribute = "";
                    button.changed |= !attribute.equals(button.description);
                    button.description = attribute;
                    button.setColor(Color.parseColor(element2.getAttribute("color")));
                    try { button.setButtonRadius(Integer.parseInt(element2.getAttribute("buttonRadius"))); } catch (Exception ignored) {}
                    try { button.setStyle(Integer.parseInt(element2.getAttribute("style"))); } catch (NumberFormatException ignored) {}
                    if ((element3 = (Element) (elements2 = element2.getElementsByTagName("Position")).item(0)) != null) {
                        position.row = Integer.parseInt(element3.getAttribute("row"));
                        position.column = Integer.parseInt(element3.getAttribute("column"));
                    }
                    if ((element3 = (Element) (elements2 = element2.getElementsByTagName("Dimension")).item(0)) != null) {
                        position.rowSpan = Integer.parseInt(element3.getAttribute("row_span"));
                        position.columnSpan = Integer.parseInt(element3.getAttribute("column_span"));
                    }
                    if ((element3 = (Element) (elements2 = element2.getElementsByTagName("Text")).item(0)) != null) {
                        button.setText(element3.getTextContent());
                        button.setTextColor(Color.parseColor(element3.getAttribute("color")));
                        button.setTextSize(Integer.parseInt(element3.getAttribute("size")));
                    }
                    if ((element3 = (Element) (elements2 = element2.getElementsByTagName("Icon")).item(0)) != null) {
                        button.setIcon(element3.getTextContent());
                        attribute = element3.getAttribute("gravity");
                        button.setIconGravity((attribute == null || attribute.isEmpty()) ? IconGravity.left : IconGravity.valueOf(attribute));
                    }
                    if ((element3 = (Element) (elements2 = element2.getElementsByTagName("Image")).item(0)) != null) {
                        button.setImage(element3.getTextContent());
                        attribute = element3.getAttribute("scaleType");
                        button.setScaleType((attribute == null || attribute.isEmpty()) ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.valueOf(attribute));
                    }
                    if ((element3 = (Element) (elements2 = element2.getElementsByTagName("Action")).item(0)) != null) {
                        int actionId = Integer.parseInt(element3.getAttribute("id"));
                        button.changed |= button.actionId != actionId;
                        button.actionId = actionId;
                        if ((element4 = (Element) (elements2 = element3.getElementsByTagName("Filter")).item(0)) != null) {
                            attribute = element4.getAttribute("name");
                            if (attribute != null && !attribute.isEmpty()) {
                                filter = new Filter();
                                filter.id = Integer.parseInt(element4.getAttribute("id"));
                                filter.type = Integer.parseInt(element4.getAttribute("type"));
                                filter.name = attribute;
                                attribute = element4.getTextContent();
                                if (attribute != null) attribute = attribute.replaceAll("\u0000", "");
                                filter.value = attribute;
                                button.setFilter(filter);
                            }
                        }
                    }
                    if ((element2 = (Element) (elements2 = element2.getElementsByTagName("GridPad")).item(0)) != null) {
                        gridPad2 = new GridPad2();
                        readXml(element2, gridPad2);
                        button.gridPad = gridPad2;
                    }
                    gridPad.changed = true;
                    gridPad.buttons.put(button, position);
                } catch (NumberFormatException e) { return; }
            }
        }
    }

    public static void writeXml(Document document, Node rootNode, GridPad2 gridPad) {
        Element node, element1, element2, element3;
        Filter filter;
        node = document.createElement("GridPad");
        node.setAttribute("rows", Integer.toString(gridPad.rows));
        node.setAttribute("columns", Integer.toString(gridPad.columns));
        node.setAttribute("dividerWidth", Integer.toString(gridPad.dividerWidth));
        node.setAttribute("dividerColor", String.format("#%08x", gridPad.dividerColor));
        node.setAttribute("backgroundColor", String.format("#%08x", gridPad.backgroundColor));
        node.setAttribute("policeSize", Integer.toString(gridPad.policeSize));
        node.setAttribute("buttonsRadius", Integer.toString(gridPad.buttonsRadius));
        ArrayMap buttons = gridPad.buttons;
        for (int i = 0, n = buttons.size(); i < n; ++i) {
            GridPadButton button = gridPad.getButton(i);
            ButtonPosition position = (ButtonPosition) buttons.valueAt(i);

            element1 = document.createElement("GridPadButton");
            element1.setAttribute("type", button.type.name());
            if (button.description != null && !button.description.isEmpty())
                element1.setAttribute("description", button.description);

            element1.setAttribute("color", String.format("#%08x", button.color));
            element1.setAttribute("style", Integer.toString(button.style));
            element1.setAttribute("buttonRadius", Integer.toString(button.buttonRadius));

            element11: {
                element2 = document.createElement("Position");
                element2.setAttribute("row", Integer.toString(position.row));
                element2.setAttribute("column", Integer.toString(position.column));
                element1.appendChild(element2);

                element2 = document.createElement("Dimension");
                element2.setAttribute("row_span", Integer.toString(position.rowSpan));
                element2.setAttribute("column_span", Integer.toString(position.columnSpan));
                element1.appendChild(element2);

                element2 = document.createElement("Text");
                if (button.text != null)
                    element2.setTextContent(button.text);
                element2.setAttribute("color", String.format("#%08x", button.textColor));
                element2.setAttribute("size", Integer.toString(button.textSize));
                element1.appendChild(element2);

                element2 = document.createElement("Icon");
                if (button.icon != null)
                    element2.setTextContent(button.icon);
                element2.setAttribute("gravity", button.iconGravity.name());
                element1.appendChild(element2);

                element2 = document.createElement("Image");
                if (button.image != null)
                    element2.setTextContent(button.image);
                element2.setAttribute("scaleType", button.scaleType.toString());
                element1.appendChild(element2);

                element2 = document.createElement("Action");
                element2.setAttribute("id", Integer.toString(button.actionId));
                element1.appendChild(element2);

                if ((filter = button.filter) == null)
                    break element11;
                element3 = document.createElement("Filter");
                element3.setAttribute("id", Integer.toString(filter.id));
                element3.setAttribute("type", Integer.toString(filter.type));
                element3.setAttribute("name", filter.name);
                element3.setTextContent(filter.value);
                element2.appendChild(element3);
            }

            if (button.hasGridPad()) {
                writeXml(document, element1, button.gridPad);
            }
            node.appendChild(element1);
        }
        rootNode.appendChild(node);
    }

    public final void setPosition(GridPadButton button, int row, int column) {
        ButtonPosition buttonPosition = (ButtonPosition) buttons.get(button);
        if (buttonPosition == null)
            buttonPosition = new ButtonPosition();
        buttonPosition.changed |= buttonPosition.row != row || buttonPosition.column != column;
        buttonPosition.row = row;
        buttonPosition.column = column;
        changed = true;
        buttons.put(button, buttonPosition);
    }

    public final boolean save(Context context, ArchiveRequest archiveRequest, String configFile) {
        Transformer transformer;
        Document document;
        File temporary;
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            writeXml(document, document, this);
            setDirty(false);

            transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.METHOD, "xml");
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

            // Create a temporary file and write to it
            temporary = File.createTempFile("tmp", ".xml", new File(archiveRequest.directory));
            transformer.transform(new DOMSource(document), new StreamResult(temporary));

            FileUtils.copyFile(new File(!configFile.startsWith(archiveRequest.directory) ? (archiveRequest.directory + "/" + configFile) : configFile), new File(archiveRequest.directory + "/" + archiveRequest.backupFileName));

            // Move the temporary file to the target file
            return temporary.renameTo(new File(archiveRequest.directory + "/" + archiveRequest.fileName));
        } catch (ParserConfigurationException | TransformerException | IOException e) {
            BaseFormatter.log(context, "ERROR", "GridPad.Configuration", StringUtils2.getStackTraceString(e), "");
            return false;
        }
    }

    public final GridPadButton getButton(int index) { return (GridPadButton) buttons.keyAt(index); }

    public final boolean hasChanges() {
        if (changed) return true;

        ArrayMap buttons = this.buttons;
        int i = buttons.size();
        GridPadButton gridPadButton;
        GridPad2 subGridPad;

        while (--i >= 0)
            if ((gridPadButton = (GridPadButton) buttons.keyAt(i)).changed || (subGridPad = gridPadButton.gridPad) != null && subGridPad.hasChanges() || ((ButtonPosition) buttons.valueAt(i)).changed)
                return true;
        return false;
    }

    public final void load(Context context, ArchiveRequest archiveRequest) {
        InputStream in;
        try {
            in = archiveRequest.openStream(context);
        } catch (IOException e) { return; }
        parseStream(in);
    }

    public final void parseStream(InputStream inputStream) {
        Element element;

        changed = true;
        buttons.clear();

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Do not resolve external entities
            try {
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {}
            final DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            final Document document = documentBuilder.parse(inputStream);
            element = (Element) document.getElementsByTagName("GridPad").item(0);
            if (element != null) {
                readXml(element, this);
                setDirty(false);
            }
        } catch (ParserConfigurationException | IOException | SAXException e) { }
    }

    public final void setDirty(boolean dirty) {
        changed = dirty;

        GridPadButton gridPadButton;
        GridPad2 subGridPad;

        ArrayMap buttons = this.buttons;
        int count = buttons.size();

        while (--count >= 0) {
            (gridPadButton = (GridPadButton) buttons.keyAt(count)).changed = dirty;
            if ((subGridPad = gridPadButton.gridPad) != null)
                subGridPad.setDirty(dirty);
            ((ButtonPosition) buttons.valueAt(count)).changed = dirty;
        }
    }
}
