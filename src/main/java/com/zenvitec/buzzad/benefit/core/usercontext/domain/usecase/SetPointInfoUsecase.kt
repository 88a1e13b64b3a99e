/*
 * Forwards a PointInfo to the repository and returns its Completable untouched, with no validation
 * here, so empty name or unit strings pass through.
 */
package com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase

import com.zenvitec.buzzad.benefit.core.usercontext.domain.model.PointInfo
import com.zenvitec.buzzad.benefit.core.usercontext.domain.repository.UserContextRepository
import io.reactivex.Completable

class SetPointInfoUsecase(private val repository: UserContextRepository) {
    fun execute(pointInfo: PointInfo): Completable {
        return repository.setPointInfo(pointInfo)
    }
}
