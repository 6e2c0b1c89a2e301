/*
 * Hosts the lottery screen. initialize puts a LotteryDataChartFragment into fl_lottery and gives
 * it an open callback. That callback shows a LotteryDataChartInfoFragment for the chosen URL in
 * fl_lottery_sub. The info fragment's back callback removes it, so only the list stays shown.
 */
package shadow.view.lottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import creation.app.Fragment
import creation.utils.dataBinding
import creation.utils.inflate
import shadow.R
import shadow.databinding.FragmentLotteryBinding

class LotteryFragment : Fragment() {
    override fun bindView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = container!!.inflate(R.layout.fragment_lottery)
        view.dataBinding<FragmentLotteryBinding>()?.lifecycleOwner = this
        return view
    }

    override fun initialize() {
        initDataChart()
    }

    private fun initLotteryArticle() {
        val lotteryArticleFragment = LotteryArticleFragment()
        lotteryArticleFragment.open = { url ->
            val lotteryArticleInfoFragment = LotteryArticleInfoFragment()
            lotteryArticleInfoFragment.url = url
            lotteryArticleInfoFragment.back = {
                childFragmentManager.beginTransaction().remove(lotteryArticleInfoFragment).commit()
            }
            childFragmentManager.beginTransaction().replace(R.id.fl_lottery_sub, lotteryArticleInfoFragment).commit()
        }
        childFragmentManager.beginTransaction().replace(R.id.fl_lottery, lotteryArticleFragment).commit()
    }

    private fun initDataChart() {
        val lotteryDataChartFragment = LotteryDataChartFragment()
        // Each call builds a new info fragment, and replace on fl_lottery_sub drops whatever that
        // container already held, so at most one chart page is open.
        lotteryDataChartFragment.open = { url ->
            val lotteryDataChartInfoFragment = LotteryDataChartInfoFragment()
            lotteryDataChartInfoFragment.url = url
            lotteryDataChartInfoFragment.back = {
                childFragmentManager.beginTransaction().remove(lotteryDataChartInfoFragment).commit()
            }
            childFragmentManager.beginTransaction().replace(R.id.fl_lottery_sub, lotteryDataChartInfoFragment).commit()
        }
        // Uses this fragment's child fragment manager, so both fragments belong to this fragment
        // and leave with it.
        childFragmentManager.beginTransaction().replace(R.id.fl_lottery, lotteryDataChartFragment).commit()
    }
}
