package Extract;

import Application.Controller.CL_Controller;
import Application.View.CL_PanelDatas;

/**
 * Extraction of the details pages: it visits, one by one, each row whose details are still to
 * fetch.
 */
public class CL_ExtractionPageDetails extends CL_ExtractionPage
{
	/**
	 * Row whose page is being loaded.
	 */
	private int m_iPageIndex = 0;

	/**
	 * Constructor.
	 * 
	 * @param _controller Controller.
	 */
	public CL_ExtractionPageDetails(CL_Controller _controller)
	{
		super(_controller);
	}

	/**
	 * @return Row of the details page being loaded.
	 */
	public int getPageIndex()
	{
		return m_iPageIndex;
	}

	@Override
	public void run()
	{
		m_controller.setMenusEnabled(false, true);

		CL_PanelDatas datas = m_controller.getPanelDatas();
		// The row count is read on each pass, so rows added meanwhile are visited too.
		for(int r = 0; r < datas.getRowCount() && !m_bStop; r++)
		{
			if(Boolean.TRUE.equals(datas.getData(r, 0)))
			{
				m_iPageIndex = r;
				m_controller.getStatusBar().setText((r + 1) + "/" + datas.getRowCount());
				// The result is not checked: a failed row keeps its flag and is not tried again in
				// this run.
				CL_ExtractionPage.loadPage(m_controller, (String) datas.getData(r, CL_Controller.ID_COLUMN_DETAILS));
			}
		}

		m_controller.resetPageDetails();
		m_controller.setMenusEnabled(true, true);
		m_controller.setPhase(1);
	}
}
