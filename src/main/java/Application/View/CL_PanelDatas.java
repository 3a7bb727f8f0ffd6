package Application.View;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Panel of the datas table: details still to fetch, name, address, postcode, city, activity,
 * details-page link, phone and website.
 */
public class CL_PanelDatas extends JPanel implements CL_Constants
{
	private static final long serialVersionUID = 1L;

	/**
	 * Translation IDs of the headers. setColumnIdentifiers makes the column count this array's
	 * length.
	 */
	private static final int[] HEADERS = {21, 22, 23, 24, 25, 29, 30, 32, 33};

	private CL_Controller m_controller = null;
	private DefaultTableModel m_datas = null;
	private JTable m_table = null;

	/**
	 * Constructor.
	 * 
	 * @param _controller Controller.
	 */
	public CL_PanelDatas(CL_Controller _controller)
	{
		m_controller = _controller;
		m_datas = new DefaultTableModel(0, CL_Controller.NUMBER_OF_COLUMNS)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int _iColumn)
			{
				// Boolean makes JTable draw column 0 as a check box.
				return _iColumn == 0 ? Boolean.class : String.class;
			}

			@Override
			public boolean isCellEditable(int _iRow, int _iColumn)
			{
				// Read-only for the user; rows change only through this class.
				return false;
			}
		};
		String[] headers = new String[HEADERS.length];
		for(int i = 0; i < HEADERS.length; i++)
		{
			headers[i] = CL_Translations.translateByID(HEADERS[i], CL_Application.m_sLang);
		}
		m_datas.setColumnIdentifiers(headers);

		m_table = new JTable(m_datas);
		m_table.setFont(FONT_ARIAL_PLAIN_12);
		// Off, so the widths from resizeColumnWidth hold and a horizontal scroll bar appears.
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setLayout(new BorderLayout());
		add(new JScrollPane(m_table), BorderLayout.CENTER);
	}

	/**
	 * Adds a row from a line "name;address 1;address 2;address 3;activity;link;", its details
	 * still to fetch.
	 * 
	 * @param _sLine Line.
	 */
	public void addData(String _sLine)
	{
		// Limit -1 keeps trailing empty fields. Values move one column right because column 0
		// holds the flag. Missing ones become "" and extra ones are dropped.
		String[] values = _sLine.split(";", -1);
		Object[] row = new Object[CL_Controller.NUMBER_OF_COLUMNS];
		row[0] = Boolean.TRUE;
		for(int c = 1; c < row.length; c++)
		{
			row[c] = c - 1 < values.length ? values[c - 1] : "";
		}
		// Waits for the event thread, so getRowCount just after this call counts the new row.
		onEDT(() -> m_datas.addRow(row));
	}

	/**
	 * Returns true when a row with the same name and link as the line is in the table.
	 * 
	 * @param _sLine Line, as for addData.
	 * @return True when the row exists.
	 */
	public boolean existsData(String _sLine)
	{
		String[] values = _sLine.split(";", -1);
		for(int r = 0; r < getRowCount(); r++)
		{
			// Field 0 is the name in column 1, and field ID_COLUMN_DETAILS - 1 is the link. The
			// line needs at least ID_COLUMN_DETAILS fields.
			if(values[0].equals(getData(r, 1)) && values[CL_Controller.ID_COLUMN_DETAILS - 1].equals(getData(r, CL_Controller.ID_COLUMN_DETAILS)))
			{
				return true;
			}
		}
		return false;
	}

	public int getRowCount()
	{
		return m_datas.getRowCount();
	}

	public int getColumnCount()
	{
		return m_datas.getColumnCount();
	}

	public Object getData(int _iRow, int _iColumn)
	{
		// Reads the model from the calling thread, not on the event thread.
		return m_datas.getValueAt(_iRow, _iColumn);
	}

	public void setData(Object _value, int _iRow, int _iColumn)
	{
		onEDT(() -> m_datas.setValueAt(_value, _iRow, _iColumn));
	}

	public DefaultTableModel getDatas()
	{
		return m_datas;
	}

	public void removeAllDatas()
	{
		onEDT(() -> m_datas.setRowCount(0));
	}

	/**
	 * @return True when a row still has its details to fetch.
	 */
	public boolean isMissingPageDetails()
	{
		for(int r = 0; r < getRowCount(); r++)
		{
			// TRUE in column 0 marks a row whose details are still to fetch.
			if(Boolean.TRUE.equals(getData(r, 0)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Fits each column to its header and content.
	 */
	public void resizeColumnWidth()
	{
		// Queued without waiting, so the widths change after this method returns.
		SwingUtilities.invokeLater(() ->
		{
			for(int c = 0; c < m_table.getColumnCount(); c++)
			{
				TableColumn column = m_table.getColumnModel().getColumn(c);
				// Starts from the header width and takes the widest cell, plus a 10 px margin.
				int iWidth = m_table.getTableHeader().getDefaultRenderer()
				    .getTableCellRendererComponent(m_table, column.getHeaderValue(), false, false, -1, c).getPreferredSize().width;
				for(int r = 0; r < m_table.getRowCount(); r++)
				{
					iWidth = Math.max(iWidth, m_table.prepareRenderer(m_table.getCellRenderer(r, c), r, c).getPreferredSize().width);
				}
				column.setPreferredWidth(iWidth + 10);
			}
		});
	}

	/**
	 * Sets the preferred size: the 200 px right of the web browser.
	 */
	public void setPrefDimension()
	{
		// This 200 pairs with the width - 200 of the web browser panel.
		setPreferredSize(new Dimension(200, m_controller.getHeight()));
	}

	/**
	 * Runs a change of the table on the event thread and waits for it.
	 */
	private static void onEDT(Runnable _change)
	{
		// Runs in place on the event thread, since invokeAndWait throws an Error when called from
		// it.
		if(SwingUtilities.isEventDispatchThread())
		{
			_change.run();
			return;
		}
		try
		{
			SwingUtilities.invokeAndWait(_change);
		}
		catch(InterruptedException | InvocationTargetException e)
		{
			// On interrupt or failure the change may not have been made.
			e.printStackTrace();
		}
	}
}
