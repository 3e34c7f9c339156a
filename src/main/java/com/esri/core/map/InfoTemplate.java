package com.esri.core.map;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Info templates format the title and content of a popup from the attributes
 * of a map graphic.
 * 
 * Title and content can include attribute field values enclosed in braces.
 */
@Deprecated
public class InfoTemplate implements Serializable {

	private static final long serialVersionUID = 1L;
	private String titleTemplate;
	private String contentTemplate;
	/**
	 * Both formatters are shared by all instances and created once at class load. They use the
	 * default locale of that moment.
	 */
	private static final NumberFormat numberFormat = NumberFormat
			.getInstance(Locale.getDefault());
	private static final DateFormat dateFormat = DateFormat.getDateInstance();
	private Map<String, Field> fields = null;

	public InfoTemplate() {
	}

	/**
	 * Constructs an InfoTemplate object.
	 * 
	 * @param title
	 *            String of the title.
	 * @param content
	 *            String of the content.
	 */
	public InfoTemplate(String title, String content) {
		titleTemplate = title;
		contentTemplate = content;
	}

	public String getTitleTemplate() {
		return this.titleTemplate;
	}

	/**
	 * Sets the template string for the popup title. Any field names enclosed in
	 * braces (${fname}) will be replaced by the value of the corresponding
	 * field in the graphic.
	 * 
	 * @param titleTemplate
	 *            String of the title.
	 */
	public void setTitleTemplate(String titleTemplate) {
		this.titleTemplate = titleTemplate;
	}

	public String getContentTemplate() {
		return this.contentTemplate;
	}

	/**
	 * Sets the string for the popup content. Any field names enclosed in braces
	 * (${fname}) will be replaced by the value of the corresponding field in
	 * the graphic.
	 * 
	 * 
	 * @param contentTemplate
	 *            String of the Content.
	 */
	public void setContentTemplate(String contentTemplate) {
		this.contentTemplate = contentTemplate;
	}

	/**
	 * Sets the fields as required by some infotemplate.
	 * 
	 * @param fields
	 *            An array of Field objects.
	 */
	public void setFields(Field[] fields) {
		// Fields are kept sorted by name, and a later field with the same name replaces an earlier
		// one. The array itself must not be null.
		this.fields = new TreeMap<String, Field>();
		for (Field field : fields) {
			this.fields.put(field.getName(), field);
		}
	}

	/**
	 * Gets the content that results from the template variable substition given
	 * the provided graphic.
	 *
	 * @param graphic
	 *            The graphic whose attributes are to be used when filling out
	 *            the template.
	 *
	 * @return The completed and substituted InfoTemplate.
	 */
	public String getContent(Graphic graphic) {
		String template = contentTemplate;
		if (contentTemplate != null) {
			// Matches each ${...} placeholder up to its first closing brace. The name between the
			// braces may be empty.
			Pattern b = Pattern.compile("\\$\\{[^\\}]*\\}");
			Matcher m = b.matcher(contentTemplate);

			// With no graphic, or a graphic without attributes, the template comes back with its
			// placeholders untouched.
			if (graphic != null && !graphic.getAttributes().isEmpty()) {
				while (m.find()) {
					int endInd = m.group().indexOf("}");
					// Drops the leading "${" and the closing brace, so "${NAME}" gives "NAME".
					String fieldName = m.group().substring(2, endInd);
					Object value = graphic.getAttributeValue(fieldName);
					// The name is quoted so regex characters in it match literally. replaceAll
					// fills every copy of the placeholder on its first match; later finds of the
					// same name find nothing left to replace.
					Pattern p = Pattern.compile(String.format("\\$\\{%1$s\\}",
							Pattern.quote(fieldName)));
					// m scans the original template, while each replacement is applied to the
					// partly filled result.
					Matcher m2 = p.matcher(template);
					// A missing attribute becomes empty text. quoteReplacement keeps '$' and '\'
					// in a value from being read as group references.
					template = m2.replaceAll(value == null ? "" : Matcher
							.quoteReplacement(formatValue(value)));
				}
			}
		}
		return (template);
	}

	/**
	 * Numbers use the shared locale format, so 1234.5 may show as "1,234.5". Integer and Float are
	 * widened to long and double first, Dates use the date format, and anything else uses
	 * toString. Callers pass only non-null values.
	 */
	private static String formatValue(final Object value) {
		String result;
		if (value instanceof Double) {
			result = numberFormat.format(((Double) value).doubleValue());
		} else if (value instanceof Long) {
			result = numberFormat.format(((Long) value).longValue());
		} else if (value instanceof Integer) {
			result = numberFormat.format(new Long(((Integer) value).intValue())
					.longValue());
		} else if (value instanceof Float) {
			result = numberFormat.format(new Double(((Float) value)
					.floatValue()).doubleValue());
		} else if (value instanceof Date) {
			result = dateFormat.format(value);
		} else {
			result = value.toString();
		}
		return result;
	}

	/**
	 * Returns the title that results from the template variable substition
	 * given the provided graphic.
	 * 
	 * @param graphic
	 *            The graphic whose attributes are to be used when filling out
	 *            the template.
	 * 
	 * @return The completed and substituted title.
	 */
	public String getTitle(Graphic graphic) {
		// Same substitution as getContent, applied to the title template.
		String template = titleTemplate;
		if (titleTemplate != null) {
			Pattern b = Pattern.compile("\\$\\{[^\\}]*\\}");
			Matcher m = b.matcher(titleTemplate);

			if (graphic != null && !graphic.getAttributes().isEmpty()) {
				while (m.find()) {
					int endInd = m.group().indexOf("}");
					String fieldName = m.group().substring(2, endInd);
					Object value = graphic.getAttributeValue(fieldName);
					Pattern p = Pattern.compile(String.format("\\$\\{%1$s\\}",
							Pattern.quote(fieldName)));
					Matcher m2 = p.matcher(template);
					template = m2.replaceAll(value == null ? "" : Matcher
							.quoteReplacement(formatValue(value)));
				}
			}
		}
		return (template);
	}

	/**
	 * Formats a value for display based on its data type.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @return The formatted attribute value.
	 */
	protected String formatValueNoFields(Object value) {
		// toString runs first for every value, so a null value throws here. Numbers and Dates then
		// replace that text.
		String result = value.toString();
		if (value instanceof Double) {
			result = numberFormat.format(((Double) value).doubleValue());
		} else if (value instanceof Long) {
			result = numberFormat.format(((Long) value).longValue());
		} else if (value instanceof Integer) {
			result = numberFormat.format(new Long(((Integer) value).intValue())
					.longValue());
		} else if (value instanceof Float) {
			result = numberFormat.format(new Double(((Float) value).floatValue())
					.doubleValue());
		} else if (value instanceof Date) {
			result = dateFormat.format(value);
		}
		return result;
	}
}
